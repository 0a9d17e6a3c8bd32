// Stand-in for android-maps-extensions (com.androidmapsextensions.TileOverlay): a layer of tiles
// over the map, drawn from its provider.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.TileProvider;

public class TileOverlay {

    private final GoogleMap map;
    private final TileProvider tileProvider;

    TileOverlay(GoogleMap map, TileOverlayOptions options) {
        this.map = map;
        tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }

    public void remove() {
        map.remove(this);
    }
}
