// Stand-in for the Parse SDK (com.parse:parse-android), a push/backend service that can't be had
// here: it keeps the keys it is given and contacts nothing. Written from its caller (Application).
package com.parse;

import android.content.Context;

public class Parse {

	private static Context applicationContext;
	private static String applicationId;
	private static String clientKey;

	public static void initialize(Context context, String appId, String key) {
		applicationContext = context.getApplicationContext();
		applicationId = appId;
		clientKey = key;
	}
}
