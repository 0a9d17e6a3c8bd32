package cz.jalmevel.util;

import android.os.Bundle;

/**
 * Bundle reads that accept a null Bundle: a missing Bundle or key gives the default.
 */
public class BundleUtils {

	public static int getInt(Bundle bundle, String key, int defaultValue) {
		if (bundle == null)
			return defaultValue;
		return bundle.getInt(key, defaultValue);
	}

	/**
	 * The int under the key, or null when there is none.
	 */
	public static Integer getInteger(Bundle bundle, String key) {
		if (bundle == null || !bundle.containsKey(key))
			return null;
		return bundle.getInt(key);
	}

	public static String getString(Bundle bundle, String key) {
		if (bundle == null)
			return null;
		return bundle.getString(key);
	}
}
