package com.elvelix.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.elvelix.R;

import java.util.Locale;

/**
 * Turns the stored setting keys into the codes the rest of the app needs. The preferences hold
 * an entry of a *_keys_entries array; the code is the entry at the same index of the parallel
 * array.
 */
public class SettingsHelper {

	/**
	 * ISO code of the preferred language, from settings_language_iso. Before the language has been
	 * stored (first run) it is the device language if listed, else the first listed one.
	 */
	public static String getUserPreferredLanguage(Context ctx) {
		Resources res = ctx.getResources();
		String[] isoCodes = res.getStringArray(R.array.settings_language_iso);
		String[] keys = res.getStringArray(R.array.settings_language_keys_entries);
		String stored = getPreferences(ctx).getString(ctx.getString(R.string.settings_language_key), null);

		int index = indexOf(keys, stored);
		if (index < 0) {
			// Same rule as Application.App.setInitialLanguage.
			index = 0;
			String lang = Locale.getDefault().getLanguage();
			for (int i = 0; i < isoCodes.length; i++) {
				if (isoCodes[i].equalsIgnoreCase(lang)) {
					index = i;
					break;
				}
			}
		}
		return isoCodes[index];
	}

	/**
	 * ISO code of the preferred currency, from settings_currency_entries; the first entry when none
	 * is stored.
	 */
	public static String getUserPreferredCurrency(Context ctx) {
		Resources res = ctx.getResources();
		String[] codes = res.getStringArray(R.array.settings_currency_entries);
		String[] keys = res.getStringArray(R.array.settings_currency_keys_entries);
		String stored = getPreferences(ctx).getString(ctx.getString(R.string.settings_currency_key), null);

		int index = indexOf(keys, stored);
		return codes[index < 0 ? 0 : index];
	}

	private static SharedPreferences getPreferences(Context ctx) {
		return PreferenceManager.getDefaultSharedPreferences(ctx);
	}

	private static int indexOf(String[] values, String value) {
		if (value != null) {
			for (int i = 0; i < values.length; i++) {
				if (values[i].equals(value)) {
					return i;
				}
			}
		}
		return -1;
	}
}
