package cz.jalmevel.map;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.google.android.gms.maps.model.Tile;

/**
 * Serves the tiles of an MBTiles file: table tiles(zoom_level, tile_column, tile_row, tile_data),
 * whose rows count from the south (TMS), and table metadata(name, value) with minzoom and maxzoom.
 */
public class MBTilesTileProvider implements ZoomRangeTileProvider {

	private static final int TILE_SIZE = 256;

	private final SQLiteDatabase db;
	private final float minZoom;
	private final float maxZoom;

	public MBTilesTileProvider(SQLiteDatabase db) {
		this.db = db;
		// The metadata gives the range; a file without it, the zoom levels its tiles have.
		Float min = readMetadataZoom("minzoom");
		Float max = readMetadataZoom("maxzoom");
		if (min == null) {
			Cursor cursor = db.rawQuery("SELECT MIN(zoom_level), MAX(zoom_level) FROM tiles", null);
			try {
				cursor.moveToFirst();
				min = (float) cursor.getInt(0);
				max = (float) cursor.getInt(1);
			} finally {
				cursor.close();
			}
		}
		minZoom = min;
		maxZoom = max;
	}

	private Float readMetadataZoom(String name) {
		Cursor cursor;
		try {
			cursor = db.rawQuery("SELECT value FROM metadata WHERE name = ?", new String[] { name });
		} catch (SQLiteException e) {
			// no metadata table
			return null;
		}
		try {
			cursor.moveToFirst();
			return Float.valueOf(cursor.getString(0));
		} finally {
			cursor.close();
		}
	}

	@Override
	public Tile getTile(int x, int y, int zoom) {
		// The map counts rows from the north, MBTiles from the south.
		int row = (1 << zoom) - 1 - y;
		Cursor cursor = db.rawQuery("SELECT tile_data FROM tiles WHERE zoom_level = ? AND tile_column = ? AND tile_row = ?",
				new String[] { Integer.toString(zoom), Integer.toString(x), Integer.toString(row) });
		try {
			if (cursor.moveToFirst()) {
				return new Tile(TILE_SIZE, TILE_SIZE, cursor.getBlob(0));
			}
			return NO_TILE;
		} finally {
			cursor.close();
		}
	}

	@Override
	public float getMinZoom() {
		return minZoom;
	}

	@Override
	public float getMaxZoom() {
		return maxZoom;
	}
}
