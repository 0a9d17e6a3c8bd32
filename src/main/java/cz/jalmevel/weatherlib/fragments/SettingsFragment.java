/*
 * Preference screen built from an XML resource that listens for changes to its shared preferences
 * while it exists. It registers as a listener in onCreate and unregisters in onDestroy. A change
 * under the imperial-units key sets a static flag. Other code reads and resets that flag through
 * the static accessors.
 */
package cz.jalmevel.weatherlib.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import cz.jalmevel.weatherlib.R;

public class SettingsFragment extends PreferenceFragment implements SharedPreferences.OnSharedPreferenceChangeListener
{
	private SharedPreferences mPreferences;
	/**
	 * The flag is static, so it outlives this fragment. This class only ever sets it to true; it
	 * stays true until a caller resets it.
	 */
	private static boolean hasUnitsSystemChanged = false;

	public static final String UNITS_PREFERENCE_KEY = "imperial_units";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.weather_settings);
		mPreferences = getPreferenceManager().getSharedPreferences();
		mPreferences.registerOnSharedPreferenceChangeListener(this);

	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		mPreferences.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{

		if (key.equalsIgnoreCase(UNITS_PREFERENCE_KEY))
		{
			setHasUnitsSystemChanged(true);
		}

	}

	public static boolean hasUnitsSystemChanged()
	{
		return hasUnitsSystemChanged;
	}

	public static void setHasUnitsSystemChanged(boolean hasUnitsSystemChanged)
	{
		SettingsFragment.hasUnitsSystemChanged = hasUnitsSystemChanged;
	}
}
