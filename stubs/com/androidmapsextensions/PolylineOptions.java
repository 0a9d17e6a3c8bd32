// Stand-in for android-maps-extensions (com.androidmapsextensions.PolylineOptions): the points of a
// new polyline. The map draws nothing, so its look is not kept.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {

    private final List<LatLng> points = new ArrayList<LatLng>();

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolylineOptions color(int color) {
        return this;
    }

    public PolylineOptions width(float width) {
        return this;
    }

    public PolylineOptions zIndex(float zIndex) {
        return this;
    }

    /** The points in the order added; the list is this object's own. */
    public List<LatLng> getPoints() {
        return points;
    }
}
