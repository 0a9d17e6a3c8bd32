/*
 * Shows the settings screen as a list of PreferenceWidgets. Choice rows for language, distance,
 * temperature and currency are backed by the app's SharedPreferences. Action rows for data update,
 * map download and about are routed by key through onClick. onSet reacts after a choice changes,
 * for example by forcing a restart after a language change or by refreshing exchange rates. Update
 * and map download pass through ConnectionPrepare and then ActionActivity's "import" action.
 * onActivityResult handles the outcome: on success it refreshes storage, clears the update badge
 * and rebuilds the list, and otherwise it offers the Play Store.
 */
package com.elvelix.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.elvelix.ActionActivity;
import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.WebViewActivity;
import com.elvelix.db.DB;
import com.elvelix.entity.Content;
import com.elvelix.entity.Theme;
import com.elvelix.utils.ConnectionPrepare;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.LanguageChanger;
import com.elvelix.utils.VisualUtils;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.action.ActionResult;
import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.statics.PreferenceWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.importer.StorageHelper;

public class SettingsPreferenceFragment extends BaseStaticWidgetFragment
		implements PreferenceWidget.PreferenceListener {

	/**
	 * Static and public so that code outside this fragment can still read it after the activity
	 * has finished; in this class only a language change sets it.
	 */
	public static boolean FORCE_RESTART_APP = false;
	
	@Override
	public void initAdditional() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public static SettingsPreferenceFragment newInstance() {
		return new SettingsPreferenceFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Settings").build());
	}
	
	@Override
	public void loadData() {
		super.loadData();
		SharedPreferences sharedPrefs = Application.App
				.getSharedPreferences();

		// loadData runs again from onActivityResult after a successful import, so the model is
		// cleared first to keep rows from appearing twice.
		model.clear();
		
		// The language row appears only when there is more than one language entry; a one-entry
		// array hides it.
		int languages = getResources().getStringArray(R.array.settings_language_data_entries).length;
		if(languages > 1){
			// A choice row takes a preference key, a title, an icon, the display entries, the
			// value keys, a value string such as "LanguageENKey", the preferences and this
			// listener.
			model.add(new PreferenceWidget(
					getString(R.string.settings_language_key),
					getString(R.string.language), getResources().getDrawable(
							R.drawable.ic_language), getResources()
							.getStringArray(R.array.settings_language_data_entries),
					getResources().getStringArray(
							R.array.settings_language_keys_entries),
					"LanguageENKey", sharedPrefs, this));
		}
		
		model.add(new PreferenceWidget(
				getString(R.string.settings_distance_unit_key),
				getString(R.string.distance_unit), getResources().getDrawable(
						R.drawable.ic_distance_unit), getResources()
						.getStringArray(R.array.settings_distance_unit_entries),
				getResources().getStringArray(
						R.array.settings_distance_unit_keys_entries),
				"DistanceUnitKilometersKey", sharedPrefs,
				this));

		// onSet compares the chosen value with "TemperatureUnitFahrenheitKey", so the temperature
		// keys array must contain that exact string for imperial units to be switched on.
		model.add(new PreferenceWidget(
				getString(R.string.settings_temperature_unit_key),
				getString(R.string.temperature_unit), getResources()
						.getDrawable(R.drawable.ic_temperature_unit),
				getResources().getStringArray(
						R.array.settings_temperature_unit_entries),
						getResources().getStringArray(R.array.settings_temperature_unit_keys_entries),
				"TemperatureUnitCelsiusKey",
				sharedPrefs, this));

		model.add(new PreferenceWidget(getString(R.string.settings_currency_key),
				getString(R.string.currency), getResources()
						.getDrawable(R.drawable.ic_currency), getResources()
						.getStringArray(R.array.settings_currency_entries),
				getResources().getStringArray(
						R.array.settings_currency_keys_entries), "CurrencyEURKey",
				sharedPrefs, this));

		// generate a drawable to support badges

		LayerDrawable updateIcon = (LayerDrawable) getActivity().getResources()
				.getDrawable(R.drawable.action_update);
		// Content row 1 holds the pending-update badge text; if the row is missing or the badge is
		// empty, the icon is left without a badge.
		Content content = Application.App.getDB().newSession()
				.getContentDao().load(1L);
		if (content != null) {
			String updateBadgeValue = content.getUpdateBadge();
			if (StringUtils.isNotEmpty(updateBadgeValue))
				VisualUtils.setBadgeCount(getActivity(), updateIcon,
						updateBadgeValue);
		}
		// The update row and the two rows below it have no value arrays; their clicks reach
		// onClick through these same keys.
		model.add(new PreferenceWidget(
				getString(R.string.app_data_update_timestamp_key),
				getString(R.string.update_app), updateIcon, this));
		model.add(new PreferenceWidget(getString(R.string.settings_map_download_key),
				getString(R.string.download_maps), getResources().getDrawable(
						R.drawable.ic_download), this));

		model.add(new PreferenceWidget(
				getString(R.string.settings_about_key),
				getString(R.string.about), getResources().getDrawable(
						R.drawable.ic_about), this));
	}

	/**
	 * Shown when an import does not end in SUCCESS. "Yes" first tries the store app through the
	 * market scheme.
	 */
	void playStoreDialog() {
		new AlertDialog.Builder(getActivity()).setTitle(R.string.update_app)
				.setMessage(R.string.play_store)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						final String appPackageName = getActivity()
								.getPackageName();
						try {
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("market://details?id="
											+ appPackageName)));
						} catch (ActivityNotFoundException anfe) {
							// Without an app that handles market URIs, startActivity throws
							// ActivityNotFoundException, so the web store page is opened instead.
							startActivity(new Intent(
									Intent.ACTION_VIEW,
									Uri.parse("https://play.google.com/store/apps/details?id="
											+ appPackageName)));
						}
					}

				}).setNegativeButton(R.string.no, null).show();
	}

	private void startUpdate() {
		// The import starts only from onPositive, that is, when ConnectionPrepare reports a
		// positive outcome; its result comes back through onActivityResult.
		new ConnectionPrepare(getActivity(),
				new ConnectionPrepare.ConnectionPrepareListener() {
					@Override
					public void onPositive() {
						ActionActivity.show(SettingsPreferenceFragment.this, "import",
								false, DB.getUpdateContentUrl(getActivity()));
					}
				});

	}

	private void startAbout() {
		// "%@" in the about text is replaced by the app name in bold. The relative style.css and
		// eu.png references resolve against however WebViewActivity loads this body.
		String body = "<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/"
				+ "DTD/xhtml1-strict.dtd\"><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title></title><meta "
				+ "http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><meta name=\"viewport\" "
				+ "content=\"width=320, initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" />"
				+ "<link rel=\"stylesheet\" href=\"style.css\" type=\"text/css\" /></head><body><p>"
				+ getString(R.string.about_body).replace(
						"%@",
						"<b>"
								+ getString(R.string.app_name)
								+ "</b>") + "</p><hr/><p><img width=\"260\" "
				+ "alt=\"\" src=\"eu.png\"/></p></body></html>";
		
		Intent intent = WebViewActivity.getIntent(getActivity(),
				getString(R.string.about), body);
		getActivity().startActivity(intent);

	}

	private void startMapDownload() {
		new ConnectionPrepare(getActivity(),
				new ConnectionPrepare.ConnectionPrepareListener() {

					@Override
					public void onPositive() {
						// Only themes with a non-empty detail map URL are offered. mapThemes and
						// arrayAdapter are filled in the same step, so the dialog index "which"
						// matches a mapThemes index.
						List<Theme> themes = EntitiesHelper.getSortedThemes();

						final List<Theme> mapThemes = new ArrayList<Theme>();
						final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
								getActivity(),
								android.R.layout.simple_list_item_1);
						for (Theme theme : themes) {
							if(StringUtils.isNotEmpty(theme.getDetailMapUrl())){
								mapThemes.add(theme);
								arrayAdapter.add(theme.getName());
								
								// Only logs where a theme's map file resolves; the result does not
								// affect what is offered.
								File file = DataUtils.getFile(getActivity(), theme.getDetailMapPath());
								if(file != null)
									Log.i(theme.getName(), file.getAbsolutePath());
							}
						}

						AlertDialog.Builder builder = null;

						// With exactly one map the download starts at once with no dialog. With
						// none, builder stays null and nothing is shown.
						if (arrayAdapter.getCount() == 1) {
							String url = mapThemes.get(0).getDetailMapUrl();

							ActionActivity
									.show(SettingsPreferenceFragment.this, "import", false, url);

						} else if (arrayAdapter.getCount() > 1) {
							builder = new AlertDialog.Builder(getActivity())
									.setTitle(R.string.download_maps)
									.setAdapter(
											arrayAdapter,
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													String url = mapThemes.get(which).getDetailMapUrl();
													ActionActivity.show(SettingsPreferenceFragment.this, "import",
															false, url);
												}
											}).setNegativeButton(R.string.cancel,
											null);

						}
						if (builder != null) {
							AlertDialog alert = builder.create();
							alert.show();
						}
					}
				});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result means this request was not an ActionActivity action, so it is ignored.
		final ActionResult result = ActionActivity.onActionResult(requestCode,
				resultCode, data);
		if (result != null) {
			if (result.is("SUCCESS")) {
				// After a successful import the storage helper is fetched again and dynamic
				// fragments are flagged to reload. RESULT_OK is set for the activity's caller.
				Application.App.setStorageHelper(StorageHelper.getInstance());
				BaseDynamicWidgetFragment.setDatabaseChanged(true);
				getActivity().setResult(Activity.RESULT_OK);

				Content content = Application.App.getDB().newSession()
						.getContentDao().load(1L);
				if (content != null) {
					// Clears the stored badge before loadData rebuilds the rows, so the update
					// icon is redrawn without it.
					content.setUpdateBadge("");
					Application.App.getDB().newSession().getContentDao().update(content);
					loadData();
				}

				Toast.makeText(getActivity(), R.string.data_download_successfull,
						Toast.LENGTH_LONG).show();
			} else {
				// Any result other than SUCCESS, including a failed map download, leads to the
				// store dialog.
				playStoreDialog();
			}
		}
	}

	@Override
	public void onClick(String key) {
		// Keys are compared with string resources. Keys of choice rows match no branch and are
		// ignored here.
		if (key.equals(getActivity().getString(
				R.string.app_data_update_timestamp_key))) {
			startUpdate();
		} else if (key.equals(getActivity().getString(
				R.string.settings_map_download_key))) {
			startMapDownload();
		} else if (key.equals(getActivity().getString(
				R.string.settings_about_key))) {
			startAbout();
		}
	}

	@Override
	public void onSet(String key, String value) {
		// A language change is applied, the restart flag is set and the activity finishes so that
		// the new locale can take effect.
		if (key.equalsIgnoreCase(getActivity().getString(R.string.settings_language_key))) {
			LanguageChanger.languageChange(getActivity());
			FORCE_RESTART_APP = true;
			getActivity().finish();
		} else if (key.equalsIgnoreCase(getActivity().getString(R.string.settings_currency_key))) {
			DataUtils.downloadExchange(getActivity());
		} else if (key.equalsIgnoreCase(getActivity().getString(R.string.settings_temperature_unit_key))) {
			// imperial_units is true only for Fahrenheit; changing the distance unit writes
			// nothing extra here.
			boolean imperialUnits = value.equals("TemperatureUnitFahrenheitKey");
			Application.App.getSharedPreferences().edit().putBoolean("imperial_units", 
					imperialUnits).commit();
		}
	}

}
