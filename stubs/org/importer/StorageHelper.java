// Stand-in for the org.importer library (not served in any registry): the storage of the files the
// importer and the app keep (downloaded images, maps, cache files). Written from its callers
// (Application, DataUtils, PicassoDiskCache, BaseMapFragment, FSHelper).
package org.importer;

import android.content.Context;

import java.io.File;

/**
 * One storage root, the app's internal files dir. Files are saved with their path below the root,
 * e.g. saveFile("Caches/a.png", n), and found by their path below the root's "Caches" dir, e.g.
 * findFile("/a.png"); a leading '/' is ignored by both.
 */
public class StorageHelper {

	private static final String DATA_DIR = "Caches";

	private static StorageHelper instance;

	private final File root;

	private StorageHelper(File root) {
		this.root = root;
	}

	/**
	 * Sets up the shared instance, rooted at the internal files dir. The app always passes false
	 * for preferExternal, which is not used.
	 */
	public static void init(Context context, boolean preferExternal) {
		instance = new StorageHelper(context.getFilesDir());
	}

	/**
	 * Null until init has run.
	 */
	public static StorageHelper getInstance() {
		return instance;
	}

	/**
	 * The stored file for a path below the data dir, else the file at that path itself, or null
	 * when no such file exists.
	 */
	public File findFile(String path) {
		if (path == null || path.isEmpty()) {
			return null;
		}
		File file = new File(new File(root, DATA_DIR), relative(path));
		if (!file.isFile()) {
			// a file the app already holds by its full path (a chosen photo)
			file = new File(path);
		}
		return file.isFile() ? file : null;
	}

	/**
	 * The file to write for a path below the root, its directory created. Null when the storage
	 * has less than size bytes free.
	 */
	public File saveFile(String path, long size) {
		File file = new File(root, relative(path));
		File dir = file.getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return null;
		}
		if (dir.getUsableSpace() < size) {
			return null;
		}
		return file;
	}

	private static String relative(String path) {
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return path;
	}
}
