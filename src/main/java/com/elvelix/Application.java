/*
 * Bootstraps app-wide state. The platform Application creates one App on start, and App's
 * constructor sets up preferences, storage, the bundled per-language databases, the first-run
 * language, the DB handle, the analytics tracker, the saved theme and the Parse installation, in
 * that order. Much of this state then lives in static fields of App that are read through static
 * getters, so the static preference and storage fields stay null until the constructor has set
 * them. The bundled databases are copied from assets when the main database file is missing or
 * when the app's version code has risen since the last launch.
 */
package com.elvelix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.elvelix.db.DB;
import com.elvelix.utils.SettingsHelper;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;
import com.parse.ParseInstallation;

import cz.jalmevel.BaseApp;
import cz.jalmevel.util.IOUtils;

import java.io.File;
import java.util.Locale;

import org.importer.StorageHelper;

/**
 * Application
 */
public class Application extends android.app.Application {

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (this) {
            new App(this);
        }
    }

    public static class App extends BaseApp {

        public static final String SHOW_NAVIGATION_DRAWER = "FIRST_RUN";
        public static final String THEME_GUID = "THEME_GUID";

        private static final String TAG = "App";

        public App(Context context) {
            super(context);
            // Preferences must be set first, because databaseHandling and setInitialLanguage both
            // read them.
            setSharedPreferences(PreferenceManager.getDefaultSharedPreferences(getContext()));
            StorageHelper.init(context, false);
            // database handling
            databaseHandling(context);

            setInitialLanguage();

            db = new DB(context);
            setStorageHelper(StorageHelper.getInstance());

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            tracker = analytics.newTracker(R.xml.app_tracker);

            // Reads 0 when no theme has been saved yet.
            themeGuid = getSharedPreferences().getLong(THEME_GUID, 0);

            String parseAppId = context.getString(R.string.parse_app_id);
            String parseClientKey = context.getString(R.string.parse_client_key);
            Parse.initialize(context, parseAppId, parseClientKey);
            // Registers this device installation in the background; the constructor does not wait
            // for it to finish.
            ParseInstallation.getCurrentInstallation().saveInBackground();

        }

        /**
         * Decides whether to copy the bundled language databases from assets into the app's
         * database directory. A copy happens when the main database file is missing, as on a fresh
         * install, or when the installed version code exceeds the one stored in preferences.
         */
        private void databaseHandling(Context context) {
            boolean copyDB = false;
            boolean updateNeeded = false;

            File dbFile = context.getDatabasePath(DB.getDBName(context));
            // copying dbs from assets if needed
            if (!dbFile.exists()) {
                copyDB = true;
            }

            // check if we need to copy db from assets due version change
            try {
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                // The stored version code defaults to 0, so the first run after install counts as
                // an update.
                int versionCode = mSharedPreferences.getInt(context
                    .getString(R.string.settings_version_code_key), 0);

                // determine if update needed
                if (pInfo.versionCode > versionCode) {
                    updateNeeded = true;

                    // save current version code
                    mSharedPreferences.edit()
                        .putInt(context.getString(R.string.settings_version_code_key), pInfo.versionCode).commit();

                }
            } catch (PackageManager.NameNotFoundException e) {
                // If the package lookup fails, updateNeeded stays false and only a missing file
                // triggers a copy.
                e.printStackTrace();
            }

            // if db copy needed or update databases needed
            if (copyDB || updateNeeded) {
                Log.i(TAG, "Coppying databases from assets");
                String fileName = context.getString(R.string.db_name);
                // Each ISO code replaces the "{lng}" placeholder in the database name; a name such
                // as x_{lng}.db becomes x_en.db for "en".
                String[] acceptedLanguages = context.getResources().getStringArray(R.array.settings_language_iso);

                String currentLang = SettingsHelper.getUserPreferredLanguage(context);

                for (int i = 0; i < acceptedLanguages.length; i++) {
                    // When the database is missing, every language is copied. On a version update,
                    // only languages other than the user's current one are overwritten, so the
                    // current language's database is left as it is. Example: with codes en, cs, de
                    // and current language cs, an update copies en and de only.
                    if (copyDB || !acceptedLanguages[i].equals(currentLang)) {
                        String chosenDbPath = fileName.replace("{lng}", acceptedLanguages[i]);

                        IOUtils.copyAssetsFile(context, "databases/" + chosenDbPath,
                            context.getDatabasePath(chosenDbPath).getAbsolutePath(), true);
                    }
                }
            }
        }

        /**
         * On the first start, chooses the language setting from the device locale. The index of
         * the matching code in settings_language_iso selects the entry in
         * settings_language_keys_entries, so the two arrays must be in the same order. A locale
         * not in the list falls back to index 0. Example: a device set to "de" with codes en, cs,
         * de gives index 2.
         */
        private void setInitialLanguage() {

            if (getSharedPreferences().getBoolean("firstTime", true)) {
                String lang = Locale.getDefault().getLanguage();
                String[] acceptedLanguages = getContext().getResources().getStringArray(R.array.settings_language_iso);
                int langCode = 0;
                for (int i = 0; i < acceptedLanguages.length; i++) {
                    if (acceptedLanguages[i].equalsIgnoreCase(lang)) {
                        langCode = i;
                        break;
                    }
                }
                getSharedPreferences()
                    .edit()
                    .putString(
                        getContext().getText(R.string.settings_language_key).toString(),
                        getContext().getResources().getStringArray(R.array.settings_language_keys_entries)[langCode])
                    .commit();
                // The flag is cleared only after the language has been stored, so this block runs
                // once until preferences are cleared.
                getSharedPreferences().edit().putBoolean("firstTime", false).commit();

            }
        }

        private static SharedPreferences mSharedPreferences;

        public static SharedPreferences getSharedPreferences() {
            return mSharedPreferences;
        }

        public static void setSharedPreferences(SharedPreferences mSharedPreferences) {
            App.mSharedPreferences = mSharedPreferences;
        }

        public static DB getDB() {
            return getApp().db;
        }

        /**
         * The cast holds because Application.onCreate creates the instance as an App.
         */
        private static App getApp() {
            return (App) getInstance();
        }

        private final DB db;
        private final Tracker tracker;

        private static StorageHelper storageHelper;

        public static StorageHelper getStorageHelper() {
            return storageHelper;
        }

        public static void setStorageHelper(StorageHelper storageHelper) {
            App.storageHelper = storageHelper;
        }

        public static Tracker getTracker() {
            return getApp().tracker;
        }

        /**
         * Updates the value in memory and also persists it, so the constructor restores it on the
         * next start.
         */
        public static void setThemeGuid(long guid) {
            themeGuid = guid;
            getSharedPreferences().edit().putLong(THEME_GUID, themeGuid).commit();
        }

        public static long getThemeGuid() {
            return themeGuid;
        }

        private static long themeGuid;
        /**
         * Not persisted, unlike the navigation drawer preference below, so it is false again at
         * each process start.
         */
        private static boolean openDrawer;

        public static boolean isOpenDrawer() {
            return openDrawer;
        }

        public static void setOpenDrawer(boolean openDrawer) {
            App.openDrawer = openDrawer;
        }

        /**
         * Stored under the key held in SHOW_NAVIGATION_DRAWER; an absent key reads as false.
         */
        public static boolean isShowNavigationDrawer() {
            return getSharedPreferences().getBoolean(SHOW_NAVIGATION_DRAWER, false);
        }

        public static void putShowNavigationDrawer(boolean b) {
            getSharedPreferences().edit().putBoolean(SHOW_NAVIGATION_DRAWER, b).commit();
        }

    };

}
