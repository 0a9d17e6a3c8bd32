// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdate): a camera
// move, worked out against the map's current camera, size and padding when the map applies it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

public abstract class CameraUpdate {

    CameraUpdate() {
    }

    /**
     * Used by the map: the camera after this move. width and height are the map's size in pixels,
     * padding its left, top, right and bottom padding, density the screen's pixels per dp.
     */
    public abstract CameraPosition resolve(CameraPosition current, int width, int height, int[] padding, float density);
}
