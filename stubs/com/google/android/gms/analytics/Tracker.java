// Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics), a service
// that can't be had here: the hits it is given go nowhere. Written from its callers (Application
// and the fragments that send events).
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

	Tracker() {
	}

	public void send(Map<String, String> hit) {
	}
}
