// Stand-in for the org.importer library (not served in any registry): how far an import is.
package org.importer;

/**
 * A snapshot of the import's progress: how many of the current stage's steps (downloading the feed
 * or package, downloading the files it names, writing to the database) are done.
 */
public class ImportProgress {

	private final int done;
	private final int total;

	public ImportProgress(int done, int total) {
		this.done = done;
		this.total = total;
	}

	public int getDone() {
		return done;
	}

	/** The number of steps in this stage. */
	public int getTotal() {
		return total;
	}
}
