package cz.jalmevel;

import android.content.Context;

/**
 * Process-wide holder of the application context and of the one app object. Both are set by the
 * constructor, so the static getters return null until it has run.
 */
public class BaseApp {

	private static Context context;
	private static BaseApp instance;

	/**
	 * Keeps the application context (not an activity), since it is held in a static.
	 */
	public BaseApp(Context context) {
		BaseApp.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		BaseApp.instance = this;
	}

	public static Context getContext() {
		return context;
	}

	public static BaseApp getInstance() {
		return instance;
	}
}
