package cz.jalmevel;

import android.content.Context;

import com.squareup.picasso.Picasso;

import cz.jalmevel.picasso.PicassoDiskCache;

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
		// Images loaded through Picasso.with are kept in memory and in files (PicassoDiskCache);
		// Picasso takes its instance once per process, so only the first app object sets it.
		if (instance == null) {
			Picasso.setSingletonInstance(new Picasso.Builder(BaseApp.context).memoryCache(new PicassoDiskCache(BaseApp.context)).build());
		}
		BaseApp.instance = this;
	}

	public static Context getContext() {
		return context;
	}

	public static BaseApp getInstance() {
		return instance;
	}
}
