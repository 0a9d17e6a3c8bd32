// Stand-in for the org.importer library (not served in any registry): the application's hooks
// into an import.
package org.importer;

import java.net.URL;
import java.util.Set;

public interface ImporterDelegate {

	/** Called with every entity read from the feed, before its files are downloaded and it is stored. */
	void retreiveData(Set entityList);

	/** Called with the entities written to the database, after the transaction committed. */
	void addData(Set entityList);

	/**
	 * The local name (relative to the data directory, with a leading "/") under which the file at
	 * downloadUrl is stored, or null. An import URL with a name is a file package; one without is a
	 * data feed.
	 */
	String resolveImportFileName(URL downloadUrl);

	void onProgress(ImportProgress progress);
}
