// Stand-in for Google Analytics' HitBuilders (com.google.android.gms:play-services-analytics), a
// service that can't be had here: builds the parameter map of an event hit. Written from its
// callers (the fragments that send events).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		private final Map<String, String> params = new HashMap<String, String>();

		public EventBuilder() {
			params.put("&t", "event");
		}

		public EventBuilder setLabel(String label) {
			params.put("&el", label);
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>(params);
		}
	}
}
