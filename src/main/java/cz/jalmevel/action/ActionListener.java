package cz.jalmevel.action;

/**
 * Told on the main thread about the actions {@link ActionService} runs.
 */
public interface ActionListener {

	/** total is -1 when unknown. */
	void onActionProgress(int done, int total);

	void onActionFinished(ActionResult result);
}
