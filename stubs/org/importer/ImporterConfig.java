// Stand-in for the org.importer library (not served in any registry): the settings of an import.
package org.importer;

/**
 * What an {@link Importer} works with. Start from {@link #defaultConfig()}; the object factory,
 * object context and HTTP client have no default and must be set.
 */
public class ImporterConfig {

	/** How files named by path attributes are requested. */
	public enum DownloadFileMethod {
		GET
	}

	private String dataDirName;
	private ObjectFactory objectFactory;
	private ObjectContext objectContext;
	private ImporterHttpClient importerHttpClient;
	private DownloadFileInterceptor downloadFileInterceptor;
	private ImporterDelegate importerDelegate;

	/** Files in "data", no interceptor or delegate. */
	public static ImporterConfig defaultConfig() {
		ImporterConfig config = new ImporterConfig();
		config.dataDirName = "data";
		return config;
	}

	public String getDataDirName() {
		return dataDirName;
	}

	/** The directory, below the storage root, that downloaded files are saved in. */
	public void setDataDirName(String dataDirName) {
		this.dataDirName = dataDirName;
	}

	public ObjectFactory getObjectFactory() {
		return objectFactory;
	}

	public void setObjectFactory(ObjectFactory objectFactory) {
		this.objectFactory = objectFactory;
	}

	public ObjectContext getObjectContext() {
		return objectContext;
	}

	public void setObjectContext(ObjectContext objectContext) {
		this.objectContext = objectContext;
	}

	public ImporterHttpClient getImporterHttpClient() {
		return importerHttpClient;
	}

	public void setImporterHttpClient(ImporterHttpClient importerHttpClient) {
		this.importerHttpClient = importerHttpClient;
	}

	/** The stand-in always deletes the downloaded feed and packages, as the app asks (true). */
	public void setCleanIfSuccess(boolean cleanIfSuccess) {
	}

	/** GET is the only method. */
	public void setDownloadFileMethod(DownloadFileMethod downloadFileMethod) {
	}

	/** The stand-in never asks for the files' sizes before downloading, as the app asks (false). */
	public void setPrefetchFileSize(boolean prefetchFileSize) {
	}

	public DownloadFileInterceptor getDownloadFileInterceptor() {
		return downloadFileInterceptor;
	}

	public void setDownloadFileInterceptor(DownloadFileInterceptor downloadFileInterceptor) {
		this.downloadFileInterceptor = downloadFileInterceptor;
	}

	/** The stand-in always writes every record, whatever its timestamp, as the app asks (true). */
	public void setIgnoreTimestamps(boolean ignoreTimestamps) {
	}

	public ImporterDelegate getImporterDelegate() {
		return importerDelegate;
	}

	public void setImporterDelegate(ImporterDelegate importerDelegate) {
		this.importerDelegate = importerDelegate;
	}
}
