// Stand-in for the org.importer library (not served in any registry): the import itself. It
// downloads a data feed and writes it to the database, or downloads a file package into storage.
package org.importer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.importer.utils.ImportUtils;

/**
 * Runs imports with one {@link ImporterConfig}, on the calling thread.
 * <p>
 * An import URL for which the delegate's resolveImportFileName gives a name is a <b>file
 * package</b>: it is downloaded and saved under that name in the data directory (a zip archive is
 * unpacked: its entry with the name's extension, or else its first file, becomes that file).
 * <p>
 * Any other import URL is a <b>data feed</b>, a UTF-8 JSON document:
 * <pre>
 * {
 *   "entities": [
 *     { "name": "Poi", "guid": 5, "timestamp": 1420070400000,
 *       "attributes": { "name": "Old Town Hall", "latitude": 50.087, "poiTheme": 1,
 *                       "thumbnailPath": "http://www.travel-portal.example/getmedia/x.jpg" } }
 *   ],
 *   "deleted": [ { "name": "Poi", "guid": 7 } ]
 * }
 * </pre>
 * "entities" is required, "deleted" is optional. "name" is the entity name the
 * object factory resolves; "timestamp" (optional) is the record's version, stored with it; every
 * record is written, whatever its timestamp. Attribute names are the
 * entity's field names; each value is converted to the field's type: numbers to Short, Integer,
 * Long, Float or Double, true/false to Boolean, and to a Date a number of milliseconds since the
 * epoch or a string "yyyy-MM-dd" or "yyyy-MM-dd'T'HH:mm:ss" (UTC). One-to-many links are plain
 * attributes holding the other entity's guid. "deleted" lists the entities to delete.
 * <p>
 * An attribute whose name ends in "Path" and whose value is an http(s) URL names a file: the file is
 * downloaded (unless it is already stored) and the attribute is set to its local name, which the
 * delegate's resolveImportFileName gives, or else "/" + md5 of the URL + the URL's extension.
 * <p>
 * All files are downloaded before the database is written; the writes run in one transaction, so a
 * failed import leaves the database as it was. The downloaded feed and packages are deleted when the
 * import ends. Failures are thrown as {@link ImporterException}.
 */
public class Importer {

	private static final String WORK_DIR = "/.import/";
	private static final int BUFFER_SIZE = 16 * 1024;

	private final ImporterConfig config;
	private final StorageHelper storage;
	private final List<File> workFiles = new ArrayList<File>();

	public Importer(ImporterConfig config) {
		this.config = config;
		this.storage = StorageHelper.getInstance();
	}

	/**
	 * Imports one URL: a file package if the delegate names a file for it, or else a data feed.
	 */
	public void importData(URL url) {
		try {
			String fileName = config.getImporterDelegate() != null
					? config.getImporterDelegate().resolveImportFileName(url) : null;
			if (fileName != null) {
				importPackage(url, fileName);
			} else {
				importFeed(url);
			}
			progress(1, 1);
		} finally {
			deleteWorkFiles();
		}
	}

	private void importPackage(URL url, String fileName) {
		progress(0, 1);
		File work = download(url, workPath(url));
		File target = unpackOrMove(work, fileName);
		if (!target.equals(work)) {
			workFiles.add(work);
		}
		progress(1, 1);
	}

	private void importFeed(URL url) {
		progress(0, 1);
		File work = download(url, workPath(url));
		workFiles.add(work);
		JSONObject feed;
		try {
			feed = new JSONObject(new String(Files.readAllBytes(work.toPath()), StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new ImporterException(ImporterException.Reason.STORAGE, "Cannot read " + work, e);
		} catch (JSONException e) {
			throw new ImporterException(ImporterException.Reason.BAD_DATA, "The feed " + url + " is not JSON", e);
		}
		progress(1, 1);

		ObjectFactory factory = config.getObjectFactory();
		ObjectContext context = config.getObjectContext();
		List<SyncObject> objects = new ArrayList<SyncObject>();
		List<FileJob> files = new ArrayList<FileJob>();
		try {
			JSONArray entities = feed.getJSONArray("entities");
			for (int i = 0; i < entities.length(); i++) {
				objects.add(readEntity(entities.getJSONObject(i), factory, context, files));
			}
		} catch (JSONException e) {
			throw new ImporterException(ImporterException.Reason.BAD_DATA, "Bad entity record: " + e.getMessage(), e);
		}
		if (config.getImporterDelegate() != null) {
			config.getImporterDelegate().retreiveData(new LinkedHashSet<SyncObject>(objects));
		}

		downloadFiles(files);

		Collections.sort(objects, factory.getEntityComparator());
		JSONArray deleted = feed.optJSONArray("deleted");
		int total = objects.size() + (deleted != null ? deleted.length() : 0);
		int done = 0;
		progress(done, total);
		context.beginTransaction();
		try {
			for (int i = 0; deleted != null && i < deleted.length(); i++) {
				JSONObject record = deleted.getJSONObject(i);
				context.delete(record.getString("name"), record.getLong("guid"));
				progress(++done, total);
			}
			for (SyncObject object : objects) {
				context.save(object);
				progress(++done, total);
			}
			context.setTransactionSuccessful();
		} catch (JSONException e) {
			throw new ImporterException(ImporterException.Reason.BAD_DATA, "Bad deleted record: " + e.getMessage(), e);
		} catch (ImporterException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new ImporterException(ImporterException.Reason.DATABASE, "Cannot write the import: " + e, e);
		} finally {
			context.endTransaction();
		}
		if (config.getImporterDelegate() != null) {
			config.getImporterDelegate().addData(new LinkedHashSet<SyncObject>(objects));
		}
	}

	/** The stored or a new entity with the record's attributes set. */
	private SyncObject readEntity(JSONObject record, ObjectFactory factory, ObjectContext context,
			List<FileJob> files) throws JSONException {
		String name = record.getString("name");
		long guid = record.getLong("guid");
		Long timestamp = record.has("timestamp") && !record.isNull("timestamp") ? record.getLong("timestamp") : null;
		Class<? extends SyncObject> cls = factory.resolveClass(name);

		SyncObject object = context.find(name, guid);
		if (object == null) {
			object = factory.createEntity(name, guid);
		}

		JSONObject attributes = record.optJSONObject("attributes");
		if (attributes != null) {
			Iterator<String> keys = attributes.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = convert(cls, key, attributes.get(key));
				if (key.endsWith("Path") && value instanceof String && isHttpUrl((String) value)) {
					FileJob job = new FileJob(object, key, (String) value);
					files.add(job);
					value = job.fileName;
				}
				try {
					object.updateProperty(key, value);
				} catch (ClassCastException e) {
					throw new ImporterException(ImporterException.Reason.BAD_DATA,
							"Bad value of " + name + "." + key + ": " + value, e);
				}
			}
		}
		if (timestamp != null) {
			object.setTimestamp(timestamp);
		}
		return object;
	}

	private void downloadFiles(List<FileJob> files) {
		List<FileJob> missing = new ArrayList<FileJob>();
		Set<String> names = new HashSet<String>();
		for (FileJob job : files) {
			if (!targetFile(job.fileName).isFile() && names.add(job.fileName)) {
				missing.add(job);
			}
		}
		int done = 0;
		progress(done, missing.size());
		for (FileJob job : missing) {
			download(job.downloadUrl(), job.fileName);
			progress(++done, missing.size());
		}
	}

	/** Downloads url to fileName in the data directory and returns the file. */
	private File download(URL url, String fileName) {
		ImporterHttpClient.Response response = null;
		try {
			response = config.getImporterHttpClient().get(url);
			if (response.getStatus() < 200 || response.getStatus() > 299) {
				throw new ImporterException(response.getStatus(), "HTTP " + response.getStatus() + " for " + url);
			}
			if (response.getContent() == null) {
				throw new ImporterException(ImporterException.Reason.BAD_DATA, "No content for " + url);
			}
			return write(response.getContent(), fileName);
		} catch (IOException e) {
			throw failure(url, e);
		} finally {
			if (response != null) {
				try {
					response.close();
				} catch (IOException e) {
					// the content has been read or the import failed already
				}
			}
		}
	}

	/**
	 * Writes in to fileName in the data directory; a broken download leaves no file under the name.
	 * Read failures are thrown as IOException, write failures as ImporterException.
	 */
	private File write(InputStream in, String fileName) throws IOException {
		File target = targetFile(fileName);
		OutputStream out;
		try {
			out = new FileOutputStream(target);
		} catch (IOException e) {
			throw new ImporterException(ImporterException.Reason.STORAGE, "Cannot write " + target, e);
		}
		boolean complete = false;
		try {
			byte[] buffer = new byte[BUFFER_SIZE];
			int n;
			while ((n = in.read(buffer)) != -1) {
				try {
					out.write(buffer, 0, n);
				} catch (IOException e) {
					throw new ImporterException(ImporterException.Reason.STORAGE, "Cannot write " + target, e);
				}
			}
			complete = true;
		} finally {
			try {
				out.close();
			} catch (IOException e) {
				complete = false;
			}
			if (!complete) {
				target.delete();
			}
		}
		if (!complete) {
			throw new ImporterException(ImporterException.Reason.STORAGE, "Cannot write " + target);
		}
		return target;
	}

	/**
	 * Saves a downloaded package under fileName: unpacked if it is a zip archive (and the name is not
	 * a .zip), or else moved.
	 */
	private File unpackOrMove(File work, String fileName) {
		try {
			if (!fileName.toLowerCase(Locale.US).endsWith(".zip") && isZip(work)) {
				return unzip(work, fileName);
			}
		} catch (IOException e) {
			throw new ImporterException(ImporterException.Reason.BAD_DATA, "Cannot unpack " + fileName, e);
		}
		File target = targetFile(fileName);
		moveTo(work, target);
		return target;
	}

	private File unzip(File archive, String fileName) throws IOException {
		String extension = extension(fileName);
		ZipEntry chosen = null;
		ZipInputStream scan = new ZipInputStream(new FileInputStream(archive));
		try {
			ZipEntry entry;
			while ((entry = scan.getNextEntry()) != null) {
				if (entry.isDirectory()) {
					continue;
				}
				if (chosen == null || (!extension.isEmpty() && entry.getName().endsWith(extension)
						&& !chosen.getName().endsWith(extension))) {
					chosen = entry;
				}
			}
		} finally {
			scan.close();
		}
		if (chosen == null) {
			throw new ImporterException(ImporterException.Reason.BAD_DATA, "The package for " + fileName + " is empty");
		}
		ZipInputStream in = new ZipInputStream(new FileInputStream(archive));
		try {
			ZipEntry entry;
			while ((entry = in.getNextEntry()) != null) {
				if (entry.getName().equals(chosen.getName())) {
					return write(in, fileName);
				}
			}
		} finally {
			in.close();
		}
		throw new ImporterException(ImporterException.Reason.BAD_DATA, "Cannot unpack " + fileName);
	}

	private static boolean isZip(File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			byte[] magic = new byte[4];
			return in.read(magic) == 4 && magic[0] == 'P' && magic[1] == 'K' && magic[2] == 3 && magic[3] == 4;
		} finally {
			in.close();
		}
	}

	/** The file for fileName in the data directory, its directory created. */
	private File targetFile(String fileName) {
		String path = config.getDataDirName() + (fileName.startsWith("/") ? "" : "/") + fileName;
		File file = storage.saveFile(path, 0);
		if (file == null) {
			throw new ImporterException(ImporterException.Reason.STORAGE, "Cannot make the directory for " + path);
		}
		return file;
	}

	private static void moveTo(File from, File to) {
		if (to.exists() && !to.delete() || !from.renameTo(to)) {
			throw new ImporterException(ImporterException.Reason.STORAGE, "Cannot move " + from + " to " + to);
		}
	}

	private String workPath(URL url) {
		return WORK_DIR + ImportUtils.md5(url.toString());
	}

	private void deleteWorkFiles() {
		for (File file : workFiles) {
			file.delete();
		}
		workFiles.clear();
	}

	private static ImporterException failure(URL url, IOException e) {
		if (e instanceof InterruptedIOException) {
			return new ImporterException(ImporterException.Reason.TIMEOUT, "Timed out: " + url, e);
		}
		if (e instanceof UnknownHostException || e instanceof ConnectException || e instanceof NoRouteToHostException) {
			return new ImporterException(ImporterException.Reason.NO_CONNECTION, "Cannot reach " + url, e);
		}
		return new ImporterException(ImporterException.Reason.NO_CONNECTION, "Download of " + url + " failed: " + e, e);
	}

	private void progress(int done, int total) {
		if (config.getImporterDelegate() != null) {
			config.getImporterDelegate().onProgress(new ImportProgress(done, total));
		}
	}

	private static boolean isHttpUrl(String value) {
		return value.startsWith("http://") || value.startsWith("https://");
	}

	private static String extension(String name) {
		int slash = name.lastIndexOf('/');
		int dot = name.lastIndexOf('.');
		return dot > slash && name.length() - dot <= 6 ? name.substring(dot) : "";
	}

	/** The feed value converted to the type of cls's field key; the value as it is for no such field. */
	static Object convert(Class<?> cls, String key, Object value) {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		Class<?> type = fieldType(cls, key);
		if (type == null || type.isInstance(value)) {
			return value;
		}
		try {
			if (type == String.class) {
				return value.toString();
			} else if (type == Integer.class || type == int.class) {
				return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(value.toString().trim());
			} else if (type == Long.class || type == long.class) {
				return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(value.toString().trim());
			} else if (type == Short.class || type == short.class) {
				return value instanceof Number ? ((Number) value).shortValue() : Short.valueOf(value.toString().trim());
			} else if (type == Float.class || type == float.class) {
				return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(value.toString().trim());
			} else if (type == Double.class || type == double.class) {
				return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(value.toString().trim());
			} else if (type == Boolean.class || type == boolean.class) {
				if (value instanceof Number) {
					return ((Number) value).intValue() != 0;
				}
				String text = value.toString().trim();
				if (text.equalsIgnoreCase("true") || text.equalsIgnoreCase("false")) {
					return Boolean.valueOf(text);
				}
			} else if (type == Date.class) {
				return value instanceof Number ? new Date(((Number) value).longValue()) : parseDate(value.toString().trim());
			}
		} catch (NumberFormatException | ParseException e) {
			// reported below
		}
		throw new ImporterException(ImporterException.Reason.BAD_DATA,
				"Bad value of " + cls.getSimpleName() + "." + key + ": " + value);
	}

	private static Date parseDate(String text) throws ParseException {
		if (text.endsWith("Z")) {
			text = text.substring(0, text.length() - 1);
		}
		SimpleDateFormat format = new SimpleDateFormat(text.contains("T") ? "yyyy-MM-dd'T'HH:mm:ss" : "yyyy-MM-dd", Locale.US);
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		format.setLenient(false);
		return format.parse(text);
	}

	private static Class<?> fieldType(Class<?> cls, String key) {
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(key);
				return field.getType();
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		return null;
	}

	/** A file that a path attribute names: where to download it from and its local name. */
	private class FileJob {
		final SyncObject object;
		final String key;
		final String value;
		final URL url;
		final String fileName;

		FileJob(SyncObject object, String key, String value) {
			this.object = object;
			this.key = key;
			this.value = value;
			try {
				this.url = new URL(value);
			} catch (MalformedURLException e) {
				throw new ImporterException(ImporterException.Reason.BAD_DATA, "Bad URL in " + key + ": " + value, e);
			}
			String name = config.getImporterDelegate() != null
					? config.getImporterDelegate().resolveImportFileName(url) : null;
			if (name == null) {
				name = "/" + ImportUtils.md5(value) + extension(url.getPath());
			}
			this.fileName = name.startsWith("/") ? name : "/" + name;
		}

		/** The URL to download, as the download interceptor gives it. */
		URL downloadUrl() {
			DownloadFileInterceptor interceptor = config.getDownloadFileInterceptor();
			return interceptor != null ? interceptor.intercept(object, key, value, url) : url;
		}
	}
}
