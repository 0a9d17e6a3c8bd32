// Stand-in for Google Analytics' HitBuilders (com.google.android.gms:play-services-analytics), a
// service that can't be had here: builds an event hit, whose parameters are not kept as nothing
// reads them. Written from its callers (the fragments that send events).
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {

		public EventBuilder setLabel(String label) {
			return this;
		}

		public Map<String, String> build() {
			return new HashMap<String, String>();
		}
	}
}
