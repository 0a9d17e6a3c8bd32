// Stand-in for the Parse SDK (com.parse:parse-android), a push/backend service that can't be had
// here: it contacts nothing, so the keys it is given are not kept. Written from its caller
// (Application).
package com.parse;

import android.content.Context;

public class Parse {

	public static void initialize(Context context, String appId, String key) {
	}
}
