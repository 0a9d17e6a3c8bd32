// Stand-in for the org.importer library (not served in any registry): how far an import is.
package org.importer;

/**
 * A snapshot of the import's progress: the stage it is in and how many of that stage's steps are
 * done.
 */
public class ImportProgress {

	public enum Stage {
		/** Downloading the feed or a file package named by an import URL. */
		DOWNLOAD,
		/** Downloading the files that the feed's path attributes name. */
		FILES,
		/** Writing the entities to the database. */
		SAVE,
		FINISHED
	}

	private final Stage stage;
	private final int done;
	private final int total;

	public ImportProgress(Stage stage, int done, int total) {
		this.stage = stage;
		this.done = done;
		this.total = total;
	}

	public Stage getStage() {
		return stage;
	}

	public int getDone() {
		return done;
	}

	/** The number of steps in this stage, or -1 when unknown. */
	public int getTotal() {
		return total;
	}

	@Override
	public String toString() {
		return stage + " " + done + "/" + total;
	}
}
