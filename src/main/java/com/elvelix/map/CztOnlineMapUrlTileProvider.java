package com.elvelix.map;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.MalformedURLException;
import java.net.URL;

import cz.jalmevel.map.ZoomRangeTileProvider;

/**
 * Downloads tiles from a URL pattern with the placeholders {x}, {y} and {z}, for example
 * http://tiles.example/{z}/{x}/{y}.png. With the Google projection the rows count from the north as
 * on the map; otherwise (TMS) from the south, so y is flipped.
 */
public class CztOnlineMapUrlTileProvider extends UrlTileProvider implements ZoomRangeTileProvider {

    private static final int TILE_SIZE = 256;
    /**
     * The zoom levels web tile servers serve.
     */
    private static final float MIN_ZOOM = 0f;
    private static final float MAX_ZOOM = 18f;

    private final String pattern;
    private final boolean googleProjection;

    public CztOnlineMapUrlTileProvider(String pattern, boolean googleProjection) {
        super(TILE_SIZE, TILE_SIZE);
        this.pattern = pattern;
        this.googleProjection = googleProjection;
    }

    /**
     * Null (no tile) when the pattern gives no valid URL.
     */
    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        int row = googleProjection ? y : (1 << zoom) - 1 - y;
        String url = pattern.replace("{x}", Integer.toString(x))
                .replace("{y}", Integer.toString(row))
                .replace("{z}", Integer.toString(zoom));
        try {
            return new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
    }

    @Override
    public float getMinZoom() {
        return MIN_ZOOM;
    }

    @Override
    public float getMaxZoom() {
        return MAX_ZOOM;
    }
}
