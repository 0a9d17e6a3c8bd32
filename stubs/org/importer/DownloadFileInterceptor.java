// Stand-in for the org.importer library (not served in any registry): lets the application change
// the URL of a file before the importer downloads it.
package org.importer;

import java.net.URL;

public interface DownloadFileInterceptor {

	/**
	 * @param so the entity whose attribute names the file
	 * @param key the attribute's name
	 * @param value the attribute's value in the feed
	 * @param url the URL made from value
	 * @return the URL to download
	 */
	URL intercept(SyncObject so, String key, String value, URL url);
}
