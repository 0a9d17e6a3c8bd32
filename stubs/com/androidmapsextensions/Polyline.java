// Stand-in for android-maps-extensions (com.androidmapsextensions.Polyline): a line on the map.
package com.androidmapsextensions;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Polyline {

    private final GoogleMap map;
    private final List<LatLng> points;

    Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        // Points are fixed here; the library's polyline also offers setPoints.
        points = Collections.unmodifiableList(new ArrayList<LatLng>(options.getPoints()));
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public void remove() {
        map.remove(this);
    }
}
