/*
 * Opens the app's SQLite database from a prepackaged asset whose file name depends on the user's
 * preferred language, and wraps it in a greenDAO DaoMaster that hands out sessions. The two static
 * URL lookups read the first stored Content row through the application-wide DB instance. When no
 * row exists they fall back to the data_url string resource. cleanDB empties nine entity tables,
 * after which those lookups take the fallback path. Both nested helpers answer a schema upgrade by
 * dropping and recreating every greenDAO table, which discards stored rows.
 */
package com.elvelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.entity.Content;
import com.elvelix.entity.DaoMaster;
import com.elvelix.entity.DaoSession;
import com.elvelix.utils.SettingsHelper;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.util.List;

public class DB {
    private final DaoMaster daoMaster;
    private final SQLiteDatabase db;

    /**
     * Asking for the writable database here lets SQLiteAssetHelper copy the asset database on
     * first use, so DaoMaster wraps an already opened connection and construction does disk I/O.
     */
    public DB(Context context) {
        db = new AssetOpenHelper(context, getDBName(context)).getWritableDatabase();

        daoMaster = new DaoMaster(db);
    }

    /**
     * Every {lng} placeholder in the db_name resource is replaced with the preferred language
     * code, so the file name can differ per language when the template contains the placeholder.
     */
    public static String getDBName(Context ctx) {
        String dbName = ctx.getString(R.string.db_name);
        return dbName.replace("{lng}", SettingsHelper.getUserPreferredLanguage(ctx));
    }

    public static String getUpdateContentUrl(Context ctx) {
        String updateContentUrl;
        // Goes through Application.App's DB rather than a passed instance, so that instance must
        // exist before this is called; each call opens a fresh session and loads every Content
        // row, then uses only the first.
        List<Content> content = Application.App.getDB().newSession().getContentDao().loadAll();
        // A null or empty list means no content has been stored yet, so the language-specific
        // data_url resource is used instead.
        if ((content == null) || (content.size() == 0)) {
            String dataUrl = ctx.getString(R.string.data_url);
            updateContentUrl = dataUrl.replace("{lng}", SettingsHelper.getUserPreferredLanguage(ctx));
        } else {
            updateContentUrl = content.get(0).getUpdateContentUrl();
        }
        return updateContentUrl;
    }

    /**
     * Same lookup and same data_url fallback as getUpdateContentUrl; only the field read from the
     * first row differs.
     */
    public static String getCheckContentUrl(Context ctx) {
        String checkContentUrl;
        List<Content> content = Application.App.getDB().newSession().getContentDao().loadAll();
        if ((content == null) || (content.size() == 0)) {
            String dataUrl = ctx.getString(R.string.data_url);
            checkContentUrl = dataUrl.replace("{lng}", SettingsHelper.getUserPreferredLanguage(ctx));
        } else {
            checkContentUrl = content.get(0).getCheckContentUrl();
        }
        return checkContentUrl;
    }

    public SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * Each call creates a new DaoSession, so separately obtained sessions do not share cached
     * entities.
     */
    public DaoSession newSession() {
        return daoMaster.newSession();
    }

    /**
     * Deletes the rows of nine entity tables through one session, one deleteAll per DAO;
     * afterwards the URL lookups fall back to data_url because Content is empty.
     */
    public void cleanDB() {
        DaoSession session = daoMaster.newSession();
        session.getCardDao().deleteAll();
        session.getContentDao().deleteAll();
        session.getPeriodDao().deleteAll();
        session.getPoiDao().deleteAll();
        session.getTagDao().deleteAll();
        session.getThemeDao().deleteAll();
        session.getTourDao().deleteAll();
        session.getTourPartDao().deleteAll();
        session.getTourPartPoiDao().deleteAll();
    }

    public static class ProductionOpenHelper extends DaoMaster.OpenHelper {

        public ProductionOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
            // The true flags let the drop skip missing tables and the create skip existing ones;
            // every stored row is lost on upgrade.
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, true);
        }
    }

    public static class AssetOpenHelper extends SQLiteAssetHelper {
        public AssetOpenHelper(Context context, String name) {
            super(context, name, null, 1);
        }

        /**
         * Same drop-and-recreate as ProductionOpenHelper, applied to the database copied from
         * assets.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion);
            DaoMaster.dropAllTables(db, true);
            DaoMaster.createAllTables(db, true);
        }
    }


}
