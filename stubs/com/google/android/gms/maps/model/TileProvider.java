// Stand-in for Google Play services maps (com.google.android.gms.maps.model.TileProvider): the
// source of a tile overlay's images. NO_TILE means there is no tile at that place.
package com.google.android.gms.maps.model;

public interface TileProvider {

    Tile NO_TILE = new Tile(-1, -1, null);

    /** x and y count tiles from the north-west corner of the world at this zoom level. */
    Tile getTile(int x, int y, int zoom);
}
