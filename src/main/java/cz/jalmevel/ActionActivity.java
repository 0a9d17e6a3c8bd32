package cz.jalmevel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;

import com.elvelix.R;

import cz.jalmevel.action.ActionListener;
import cz.jalmevel.action.ActionResult;
import cz.jalmevel.action.ActionResultHandler;
import cz.jalmevel.action.ActionService;

/**
 * The progress screen of an action. It starts the action once (through
 * {@link #launchActionService()}, not again when the screen is re-created), shows its progress,
 * says what went wrong (or that an offline import succeeded) and then finishes with the
 * {@link ActionResult} in the result Intent, which {@link #onActionResult} reads back.
 */
public abstract class ActionActivity extends Activity implements ActionListener {

	/** The request code the app's ActionActivity.show starts this screen with. */
	private static final int ACTION_REQUEST_CODE = 55446;
	private static final String EXTRA_RESULT = "cz.jalmevel.action.result";
	private static final String STATE_RESULT = "result";
	/** An optional {@link ActionResultHandler} for the action's errors. */
	public static final String EXTRA_RESULT_HANDLER = "cz.jalmevel.action.resultHandler";

	private ProgressBar progressBar;
	/** The result whose dialog is showing, kept across re-creation. */
	private ActionResult shownResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_action);
		progressBar = (ProgressBar) findViewById(R.id.action_progress);
		ActionService.addListener(this);
		if (savedInstanceState == null) {
			launchActionService();
		} else if (savedInstanceState.getSerializable(STATE_RESULT) != null) {
			onActionFinished((ActionResult) savedInstanceState.getSerializable(STATE_RESULT));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(STATE_RESULT, shownResult);
	}

	@Override
	protected void onDestroy() {
		ActionService.removeListener(this);
		super.onDestroy();
	}

	/**
	 * Back does not leave the screen while the action runs, so the caller always gets its result.
	 */
	@Override
	public void onBackPressed() {
	}

	/** Starts the action with ActionService.execute. */
	public abstract void launchActionService();

	@Override
	public void onActionProgress(int done, int total) {
		if (total > 0) {
			progressBar.setIndeterminate(false);
			progressBar.setMax(total);
			progressBar.setProgress(done);
		} else {
			progressBar.setIndeterminate(true);
		}
	}

	/**
	 * A success finishes at once, except for an offline import, which is confirmed first; an error
	 * is shown first, unless the intent's result handler lets the caller handle it. The handler
	 * may also replace an error's message.
	 */
	@Override
	public void onActionFinished(final ActionResult result) {
		boolean success = result.is(ActionResult.SUCCESS);
		ActionResultHandler handler = (ActionResultHandler) getIntent().getSerializableExtra(EXTRA_RESULT_HANDLER);
		boolean callerHandles = !success && handler != null && handler.letToHandle.contains(result.getKey());
		if (success && !getIntent().getBooleanExtra("offline", false) || callerHandles) {
			finishWith(result);
			return;
		}
		String replaced = handler == null ? null : handler.replaceMessage.get(result.getKey());
		shownResult = result;
		new AlertDialog.Builder(this)
				.setMessage(success ? getString(R.string.offlineImport_success) : replaced != null ? replaced : getString(messageFor(result)))
				.setCancelable(false)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishWith(result);
					}
				}).show();
	}

	private void finishWith(ActionResult result) {
		Intent data = new Intent();
		data.putExtra(EXTRA_RESULT, result);
		setResult(result.is(ActionResult.SUCCESS) ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}

	private static int messageFor(ActionResult result) {
		String key = result.getKey();
		if (ActionResult.NO_CONNECTION.equals(key)) {
			return R.string.alertDialog_noConnection;
		} else if (ActionResult.NO_SPACE.equals(key)) {
			return R.string.alertDialog_noSpace;
		} else if (ActionResult.TIMEOUT.equals(key)) {
			return R.string.alertDialog_importError_timeout;
		} else if (ActionResult.UNAUTHORIZED.equals(key)) {
			return R.string.alertDialog_unathorized;
		} else if (ActionResult.TOO_MANY_ATTEMPTS.equals(key)) {
			return R.string.alertDialog_unathorized_too_many_attempts;
		} else if (ActionResult.CONFLICT.equals(key)) {
			return R.string.alertDialog_conflict;
		} else if (ActionResult.NOT_ACCEPTED.equals(key)) {
			return R.string.alertDialog_notAccepted;
		} else if (ActionResult.RESOURCE_NOT_FOUND.equals(key)) {
			return R.string.alertDialog_resourceNotFound;
		} else if (ActionResult.SOURCE_DELETED.equals(key)) {
			return R.string.alertDialog_sourceDeleted;
		}
		return R.string.alertDialog_importError;
	}

	/**
	 * The result of the action screen, or null when the activity result is not one (another
	 * request code, or no result in it).
	 */
	public static ActionResult onActionResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != ACTION_REQUEST_CODE || data == null) {
			return null;
		}
		return (ActionResult) data.getSerializableExtra(EXTRA_RESULT);
	}
}
