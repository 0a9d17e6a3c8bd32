// Stand-in for android-maps-extensions (com.androidmapsextensions.TileOverlay): a layer of tiles
// over the map. The map draws nothing, so it asks the provider for no tiles.
package com.androidmapsextensions;

public class TileOverlay {

    TileOverlay() {
    }
}
