/*
 * Starts a background action screen. The static show overloads pack an action name, an offline
 * flag and a list of URLs into an Intent, then launch this activity for a result with a fade-in.
 * Later the superclass calls launchActionService, which reads those same extras back and hands an
 * import or get action to ActionService. The activity or fragment passed to show receives the
 * result under ACTION_REQUEST_CODE.
 */
package com.elvelix;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elvelix.action.ImportAction;
import com.elvelix.action.ImportActionInterceptor;

import cz.jalmevel.action.ActionListener;
import cz.jalmevel.action.ActionService;
import cz.jalmevel.action.GetAction;

public class ActionActivity extends cz.jalmevel.ActionActivity implements ActionListener {

	/**
	 * Callers of show must match this request code when they handle the returned result.
	 */
	private static final int ACTION_REQUEST_CODE = 55446;

	@Override
	public void launchActionService() {
		// Reads the extras without checking them, so this activity expects to be started through
		// createIntent, which sets all three. An action other than "import" or "get" starts
		// nothing.
		boolean offline = getIntent().getExtras().getBoolean("offline");
		String action = getIntent().getExtras().getString("action");
		if ("import".equals(action)) {
			String[] urls = getIntent().getExtras().getStringArray("url");
			ActionService.execute(new ImportAction(new ImportActionInterceptor(), offline, urls));
		} else if ("get".equals(action)) {
			String[] urls = getIntent().getExtras().getStringArray("url");
			// GetAction gets no offline flag, unlike ImportAction, but both use an
			// ImportActionInterceptor.
			ActionService.execute(new GetAction(new ImportActionInterceptor(), urls));
		}
	}

	public static void show(Activity context, String actionName, boolean offline, final String... urls) {
		final Intent intent = createIntent(context, actionName, offline, urls);
		context.startActivityForResult(intent, ACTION_REQUEST_CODE);
		context.overridePendingTransition(R.anim.anim_fadein, 0);
	}

	/**
	 * Support-library fragment variant; the result is delivered to the fragment rather than to its
	 * activity.
	 */
	public static void show(Fragment fragment, String actionName, boolean offline, final String... urls) {
		final Intent intent = createIntent(fragment.getActivity(), actionName, offline, urls);
		fragment.startActivityForResult(intent, ACTION_REQUEST_CODE);
		fragment.getActivity().overridePendingTransition(R.anim.anim_fadein, 0);
	}

	/**
	 * Platform fragment variant of the same launch, with the result also going back to the
	 * fragment.
	 */
	public static void show(android.app.Fragment fragment, String actionName, boolean offline, final String... urls) {
		final Intent intent = createIntent(fragment.getActivity(), actionName, offline, urls);
		fragment.startActivityForResult(intent, ACTION_REQUEST_CODE);
		fragment.getActivity().overridePendingTransition(R.anim.anim_fadein, 0);
	}

	/**
	 * The keys written here ("action", "url", "offline") must match the ones launchActionService
	 * reads.
	 */
	private static Intent createIntent(Activity context, String actionName, boolean offline, final String... urls) {
		final Intent intent = new Intent(context, ActionActivity.class);
		intent.putExtra("action", actionName);
		intent.putExtra("url", urls);
		intent.putExtra("offline", offline);
		return intent;
	}

}
