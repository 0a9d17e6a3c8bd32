// Stand-in for Google Analytics (com.google.android.gms:play-services-analytics), a service that
// can't be had here: it hands out trackers and sends nothing anywhere. Written from its callers
// (Application, AugmentedRealityFragment).
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;

public class GoogleAnalytics {

	private GoogleAnalytics() {
	}

	public static GoogleAnalytics getInstance(Context context) {
		return new GoogleAnalytics();
	}

	/**
	 * A tracker configured by the given xml resource (not read).
	 */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}

	public void reportActivityStart(Activity activity) {
	}

	public void reportActivityStop(Activity activity) {
	}
}
