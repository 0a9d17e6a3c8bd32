package cz.jalmevel.weatherlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Wrappers over the default SharedPreferences. Setters use apply, which updates memory at once and
 * writes to disk in the background.
 */
public class SharedPreferencesUtils
{
	public static void setPreferenceData(Context con, String name, String value)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString(name, value);
		editor.apply();
	}

	public static void setPreferenceData(Context con, String name, long value)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong(name, value);
		editor.apply();

	}

	public static void setPreferenceData(Context con, String name, boolean value)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(name, value);
		editor.apply();
	}

	public static String getPreferenceData(Context con, String pref_name, String value)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
		String name = preferences.getString(pref_name, value);
		// An empty stored or default string comes back as "Error", so callers cannot tell an empty
		// value from that text.
		if (name.equalsIgnoreCase(""))
		{
			name = "Error";
		}
		return name;
	}

	/**
	 * The overload is chosen by the default's type. A key written with a different type makes the
	 * getter throw ClassCastException.
	 */
	public static long getPreferenceData(Context con, String pref_name, long value)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
		long val = preferences.getLong(pref_name, value);
		return val;
	}

	public static boolean getPreferenceData(Context con, String pref_name, boolean value)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
		boolean val = preferences.getBoolean(pref_name, value);
		return val;
	}

}
