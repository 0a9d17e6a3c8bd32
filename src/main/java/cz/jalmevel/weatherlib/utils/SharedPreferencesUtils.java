/*
 * Static helpers that store and read string, long and boolean values in the app's default shared
 * preferences, one overload per type. Each setter opens an editor and commits with apply, so the
 * new value is visible to readers at once but is written to disk in the background.
 */
package cz.jalmevel.weatherlib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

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

	public static String getPreferenceData(Context con, String key, String defaultValue)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
		String data = preferences.getString(key, defaultValue);
		// Both a stored empty string and an empty defaultValue used for a missing key come back as
		// "Error". defaultValue must not be null when the key may be missing, since the result is
		// dereferenced here.
		if (data.equalsIgnoreCase(""))
		{
			data = "Error";
		}
		return data;
	}

	public static long getPreferenceData(Context con, String key, long defaultValue)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
		return preferences.getLong(key, defaultValue);
	}

	public static boolean getPreferenceData(Context con, String key, boolean defaultValue)
	{
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(con);
		return preferences.getBoolean(key, defaultValue);
	}

}
