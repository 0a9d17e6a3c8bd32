// Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics), a service
// that can't be had here: it keeps the hits it is given in memory and sends nothing. Written from
// its callers (Application and the fragments that send events).
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Tracker {

	private final int configResId;
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	Tracker(int configResId) {
		this.configResId = configResId;
	}

	public void send(Map<String, String> hit) {
		synchronized (hits) {
			hits.add(hit);
		}
	}
}
