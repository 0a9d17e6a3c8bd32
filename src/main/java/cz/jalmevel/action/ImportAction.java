package cz.jalmevel.action;

import android.util.Log;

import cz.jalmevel.http.HttpInterceptor;
import cz.jalmevel.http.InterceptedHttpClient;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.importer.ImportProgress;
import org.importer.Importer;
import org.importer.ImporterConfig;
import org.importer.ImporterDelegate;
import org.importer.ImporterException;

/**
 * Imports each of its URLs with the org.importer importer, set up by {@link #createImporterConfig()}.
 * An import URL is a data feed or a file package on the data server.
 */
public abstract class ImportAction extends Action {

	private static final String TAG = ImportAction.class.getSimpleName();

	/** The client the importer downloads through; made before createImporterConfig runs. */
	protected final InterceptedHttpClient http;
	protected final boolean offlineImport;
	protected final String[] importURLs;

	public ImportAction(HttpInterceptor httpInterceptor, boolean offlineImport, String... importURLs) {
		this.http = new InterceptedHttpClient(httpInterceptor);
		this.offlineImport = offlineImport;
		this.importURLs = importURLs;
	}

	/**
	 * Uses the interceptor that {@link #createHttpInterceptor()} makes; it runs before the
	 * subclass's constructor.
	 */
	public ImportAction(boolean offlineImport, String... importURLs) {
		this.http = new InterceptedHttpClient(createHttpInterceptor());
		this.offlineImport = offlineImport;
		this.importURLs = importURLs;
	}

	public abstract HttpInterceptor createHttpInterceptor();

	public abstract ImporterConfig createImporterConfig();

	/**
	 * Run before an offline import; a subclass may refuse it by throwing an ImporterException
	 * (NO_SPACE). Does nothing here.
	 */
	public void checkOfflineDataSize() {
	}

	@Override
	protected ActionResult run() {
		try {
			ImporterConfig config = createImporterConfig();
			config.setImporterDelegate(new ProgressDelegate(config.getImporterDelegate()));
			List<URL> urls = urls();
			if (offlineImport) {
				checkOfflineDataSize();
			}
			Importer importer = new Importer(config);
			for (URL url : urls) {
				importer.importData(url);
			}
			return ActionResult.success();
		} catch (ImporterException e) {
			Log.e(TAG, "Import failed", e);
			return ActionResult.error(keyFor(e), e.getMessage());
		}
	}

	private List<URL> urls() {
		List<URL> urls = new ArrayList<URL>();
		for (String importURL : importURLs) {
			try {
				urls.add(new URL(importURL));
			} catch (MalformedURLException e) {
				throw new ImporterException(ImporterException.Reason.BAD_DATA, "Bad import URL " + importURL, e);
			}
		}
		return urls;
	}

	private static String keyFor(ImporterException e) {
		switch (e.getReason()) {
			case NO_CONNECTION:
				return ActionResult.NO_CONNECTION;
			case TIMEOUT:
				return ActionResult.TIMEOUT;
			case NO_SPACE:
				return ActionResult.NO_SPACE;
			case HTTP_STATUS:
				return ActionResult.keyForHttpStatus(e.getHttpStatus());
			default:
				return ActionResult.ERROR;
		}
	}

	/** Passes everything to the app's delegate and the progress on to the action's listeners. */
	private class ProgressDelegate implements ImporterDelegate {

		private final ImporterDelegate delegate;

		ProgressDelegate(ImporterDelegate delegate) {
			this.delegate = delegate;
		}

		@Override
		public void retreiveData(Set entityList) {
			if (delegate != null) {
				delegate.retreiveData(entityList);
			}
		}

		@Override
		public void addData(Set entityList) {
			if (delegate != null) {
				delegate.addData(entityList);
			}
		}

		@Override
		public String resolveImportFileName(URL downloadUrl) {
			return delegate != null ? delegate.resolveImportFileName(downloadUrl) : null;
		}

		@Override
		public void onProgress(ImportProgress progress) {
			if (delegate != null) {
				delegate.onProgress(progress);
			}
			publishProgress(progress.getDone(), progress.getTotal());
		}
	}
}
