package cz.jalmevel.util;

import android.database.sqlite.SQLiteDatabase;

/**
 * SQLite helpers.
 */
public class DBUtils {

	/**
	 * Opens an existing database file (such as an MBTiles map) read-only.
	 */
	public static SQLiteDatabase openDatabase(String absolutePath) {
		return SQLiteDatabase.openDatabase(absolutePath, null, SQLiteDatabase.OPEN_READONLY);
	}
}
