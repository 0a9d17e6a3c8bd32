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
	private boolean cleanIfSuccess;
	private DownloadFileMethod downloadFileMethod;
	private boolean prefetchFileSize;
	private DownloadFileInterceptor downloadFileInterceptor;
	private boolean ignoreTimestamps;
	private ImporterDelegate importerDelegate;

	/**
	 * Files in "data", work files removed after success, GET downloads, no size prefetch, no
	 * interceptor or delegate, and records not newer than the stored row skipped.
	 */
	public static ImporterConfig defaultConfig() {
		ImporterConfig config = new ImporterConfig();
		config.dataDirName = "data";
		config.cleanIfSuccess = true;
		config.downloadFileMethod = DownloadFileMethod.GET;
		config.prefetchFileSize = false;
		config.ignoreTimestamps = false;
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

	public boolean isCleanIfSuccess() {
		return cleanIfSuccess;
	}

	/** Whether the downloaded feed and packages are deleted once the import succeeded. */
	public void setCleanIfSuccess(boolean cleanIfSuccess) {
		this.cleanIfSuccess = cleanIfSuccess;
	}

	public DownloadFileMethod getDownloadFileMethod() {
		return downloadFileMethod;
	}

	public void setDownloadFileMethod(DownloadFileMethod downloadFileMethod) {
		this.downloadFileMethod = downloadFileMethod;
	}

	public boolean isPrefetchFileSize() {
		return prefetchFileSize;
	}

	/**
	 * Whether the sizes of all files are asked for (HEAD requests) before any is downloaded, so that
	 * an import that does not fit the storage fails before it downloads anything.
	 */
	public void setPrefetchFileSize(boolean prefetchFileSize) {
		this.prefetchFileSize = prefetchFileSize;
	}

	public DownloadFileInterceptor getDownloadFileInterceptor() {
		return downloadFileInterceptor;
	}

	public void setDownloadFileInterceptor(DownloadFileInterceptor downloadFileInterceptor) {
		this.downloadFileInterceptor = downloadFileInterceptor;
	}

	public boolean isIgnoreTimestamps() {
		return ignoreTimestamps;
	}

	/** Whether every record is written, even one whose timestamp is not newer than the stored row's. */
	public void setIgnoreTimestamps(boolean ignoreTimestamps) {
		this.ignoreTimestamps = ignoreTimestamps;
	}

	public ImporterDelegate getImporterDelegate() {
		return importerDelegate;
	}

	public void setImporterDelegate(ImporterDelegate importerDelegate) {
		this.importerDelegate = importerDelegate;
	}
}
