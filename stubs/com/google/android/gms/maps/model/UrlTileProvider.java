// Stand-in for Google Play services maps (com.google.android.gms.maps.model.UrlTileProvider): a
// tile provider that downloads each tile from the URL its subclass gives.
package com.google.android.gms.maps.model;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public abstract class UrlTileProvider implements TileProvider {

    /** The tile size in pixels is not kept: the map draws nothing. */
    public UrlTileProvider(int width, int height) {
    }

    /** Returns null when there is no tile at this place. */
    public abstract URL getTileUrl(int x, int y, int zoom);

    /** A missing URL, an HTTP error or a failed download gives NO_TILE. */
    @Override
    public final Tile getTile(int x, int y, int zoom) {
        URL url = getTileUrl(x, y, zoom);
        if (url == null) {
            return NO_TILE;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return NO_TILE;
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new Tile(0, 0, out.toByteArray());
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return NO_TILE;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
