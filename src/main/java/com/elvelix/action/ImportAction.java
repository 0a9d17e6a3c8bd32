/*
 * Import action preset for this app. createImporterConfig wires in the app database session,
 * ImageDownloadInterceptor for download URLs, and CustomImporterDelegate for local file names. It
 * also sets GET downloads and ignores timestamps.
 */
package com.elvelix.action;

import com.elvelix.Application;
import com.elvelix.entity.ObjectFactoryImpl;

import cz.jalmevel.http.HttpInterceptor;
import cz.jalmevel.http.ObjectContextImpl;

import org.importer.ImporterConfig;

/**
 * Import action that creates its own ImporterConfig.
 */
public class ImportAction extends cz.jalmevel.action.ImportAction {

	public ImportAction(String... importURLs) {
		// Online import using this package's URI interceptor; the other constructors pass the
		// caller's choices straight through.
		super(new ImportActionInterceptor(), false, importURLs);
	}
	
	public ImportAction(boolean offlineImport, String... importURLs) {
		super(offlineImport, importURLs);
	}
	
	public ImportAction(HttpInterceptor httpInterceptor, boolean offlineImport, String... importURLs) {
		super(httpInterceptor, offlineImport, importURLs);
	}

	@Override
	public ImporterConfig createImporterConfig() {
		ImporterConfig conf = ImporterConfig.defaultConfig();
		conf.setDataDirName("Caches");
		conf.setObjectFactory(new ObjectFactoryImpl());
		// Each call opens a new session on the app database.
		conf.setObjectContext(new ObjectContextImpl(Application.App.getDB().newSession(), ObjectFactoryImpl.getInstance()));
		// http is inherited from the superclass.
		conf.setImporterHttpClient(http);
		conf.setCleanIfSuccess(true);
		conf.setDownloadFileMethod(ImporterConfig.DownloadFileMethod.GET);
		conf.setPrefetchFileSize(false);
		
		conf.setDownloadFileInterceptor(new ImageDownloadInterceptor());
		conf.setIgnoreTimestamps(true);
		conf.setImporterDelegate(new CustomImporterDelegate());
		return conf;
	}
	
	public HttpInterceptor createHttpInterceptor() {
		return new ImportActionInterceptor();
	}

	/**
	 * The empty body means no offline data size check runs for this action.
	 */
	@Override
	public void checkOfflineDataSize() {
	}
}
