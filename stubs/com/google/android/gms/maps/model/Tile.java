// Stand-in for Google Play services maps (com.google.android.gms.maps.model.Tile): one map tile,
// its encoded image (PNG or JPEG). The map draws nothing, so its size in pixels is not kept.
package com.google.android.gms.maps.model;

public final class Tile {

    public final byte[] data;

    public Tile(int width, int height, byte[] data) {
        this.data = data;
    }
}
