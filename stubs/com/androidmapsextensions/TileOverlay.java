// Stand-in for android-maps-extensions (com.androidmapsextensions.TileOverlay): a layer of tiles
// over the map. The map draws nothing; the layer keeps the provider it was given.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.TileProvider;

public class TileOverlay {

    private final TileProvider tileProvider;

    TileOverlay(TileOverlayOptions options) {
        tileProvider = options.getTileProvider();
    }

    public TileProvider getTileProvider() {
        return tileProvider;
    }
}
