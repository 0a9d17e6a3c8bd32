package cz.jalmevel.action;

/**
 * A job that {@link ActionService#execute} runs off the UI thread.
 */
public abstract class Action {

	/**
	 * Does the work, on a background thread, and tells how it ended. An exception thrown here ends
	 * the action with {@link ActionResult#ERROR}.
	 */
	protected abstract ActionResult run();

	/** Tells the listeners how far the action is; total is -1 when unknown. */
	protected void publishProgress(int done, int total) {
		ActionService.publishProgress(done, total);
	}
}
