package com.elvelix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.elvelix.Application;

import java.util.Locale;

/**
 * Applies the language stored in the settings. Each language has its own database, which
 * Application.App opens once, so a change of language re-creates App (opening that language's
 * database) and restarts the app from its launcher.
 */
public class LanguageChanger {

	/**
	 * Called after the language preference has been stored: applies its locale, reopens the
	 * database of that language and relaunches the launcher task. The caller finishes its activity.
	 */
	public static void languageChange(Activity activity) {
		applyLocale(activity);

		Context appContext = activity.getApplicationContext();
		new Application.App(appContext);

		Intent launcher = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
		if (launcher != null) {
			launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			activity.startActivity(launcher);
		}
	}

	/**
	 * Sets the locale of the stored language (SettingsHelper.getUserPreferredLanguage) as default
	 * and on the resources of the context and of the application.
	 */
	public static void applyLocale(Context context) {
		Locale locale = new Locale(SettingsHelper.getUserPreferredLanguage(context));
		Locale.setDefault(locale);
		updateResources(context.getResources(), locale);
		Context appContext = context.getApplicationContext();
		if (appContext != null && appContext.getResources() != context.getResources()) {
			updateResources(appContext.getResources(), locale);
		}
	}

	private static void updateResources(Resources res, Locale locale) {
		Configuration config = new Configuration(res.getConfiguration());
		config.setLocale(locale);
		res.updateConfiguration(config, res.getDisplayMetrics());
	}
}
