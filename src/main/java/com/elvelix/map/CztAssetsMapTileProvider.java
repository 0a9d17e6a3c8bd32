package com.elvelix.map;

import android.content.res.AssetManager;

import com.google.android.gms.maps.model.Tile;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cz.jalmevel.map.ZoomRangeTileProvider;

/**
 * Serves the map tiles shipped in the app's assets as folder/z/x/y.png, with x and y counted from
 * the north-west as on the map. The zoom range is that of the zoom folders present.
 */
public class CztAssetsMapTileProvider implements ZoomRangeTileProvider {

    private static final int TILE_SIZE = 256;
    /** The deepest zoom level looked for. */
    private static final int MAX_ZOOM = 21;

    private final AssetManager assetManager;
    private final String folder;
    private final float minZoom;
    private final float maxZoom;

    public CztAssetsMapTileProvider(AssetManager assetManager, String folder) {
        this.assetManager = assetManager;
        this.folder = folder;

        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (int zoom = 0; zoom <= MAX_ZOOM; zoom++) {
            try {
                String[] names = assetManager.list(folder + "/" + zoom);
                if (names != null && names.length > 0) {
                    min = Math.min(min, zoom);
                    max = Math.max(max, zoom);
                }
            } catch (IOException e) {
                // no such zoom folder
            }
        }
        // A folder without zoom levels serves nothing; its range is then empty.
        minZoom = (min <= max) ? min : 0;
        maxZoom = (min <= max) ? max : -1;
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        try (InputStream in = assetManager.open(folder + "/" + zoom + "/" + x + "/" + y + ".png")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new Tile(TILE_SIZE, TILE_SIZE, out.toByteArray());
        } catch (IOException e) {
            // no such tile, or unreadable
            return NO_TILE;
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
