// Stand-in for Google Play services maps (com.google.android.gms.maps.CameraUpdateFactory). Zoom
// levels follow the Web Mercator tiling: the world is 256 dp wide at zoom 0 and doubles per level.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {

    private static final double TILE_SIZE_DP = 256.0;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng target) {
        return new CameraUpdate() {
            @Override
            public CameraPosition resolve(CameraPosition current, int width, int height, int[] padding, float density) {
                return new CameraPosition(target, current.zoom);
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition resolve(CameraPosition current, int width, int height, int[] padding, float density) {
                return new CameraPosition(current.target, zoom);
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            public CameraPosition resolve(CameraPosition current, int width, int height, int[] padding, float density) {
                return new CameraPosition(target, zoom);
            }
        };
    }

    /**
     * Centres the bounds and takes the highest zoom at which they fit the map less its padding and
     * the given padding on each side. The map must have been laid out.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int boundsPadding) {
        return new CameraUpdate() {
            @Override
            public CameraPosition resolve(CameraPosition current, int width, int height, int[] padding, float density) {
                if (width == 0 || height == 0) {
                    throw new IllegalStateException("Map size can't be 0. Most likely, layout has not yet occurred for the map view.");
                }
                double west = mercatorX(bounds.southwest.longitude);
                double east = mercatorX(bounds.northeast.longitude);
                double north = mercatorY(bounds.northeast.latitude);
                double south = mercatorY(bounds.southwest.latitude);
                int availableWidth = Math.max(1, width - padding[0] - padding[2] - 2 * boundsPadding);
                int availableHeight = Math.max(1, height - padding[1] - padding[3] - 2 * boundsPadding);
                double worldDp = TILE_SIZE_DP * density;
                // Bounds whose southwest longitude exceeds the northeast one, crossing the 180th
                // meridian, get an unlimited zoomX and a centre averaged from raw longitudes here;
                // the Maps SDK fits them across that meridian.
                double zoomX = (east > west) ? log2(availableWidth / (worldDp * (east - west))) : Double.POSITIVE_INFINITY;
                double zoomY = (south > north) ? log2(availableHeight / (worldDp * (south - north))) : Double.POSITIVE_INFINITY;
                double zoom = Math.min(zoomX, zoomY);
                LatLng centre = new LatLng(latitudeOf((north + south) / 2), (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
                // A single point or bounds with no width or height leave zoom infinite, clamped
                // here to Float.MAX_VALUE; the Maps SDK instead caps the camera at the map's
                // maximum zoom level.
                return new CameraPosition(centre, (float) Math.min(zoom, Float.MAX_VALUE));
            }
        };
    }

    /** 0 at longitude -180, 1 at 180. */
    private static double mercatorX(double longitude) {
        return (longitude + 180.0) / 360.0;
    }

    /** 0 at the north edge of the Web Mercator square, 1 at the south edge. */
    private static double mercatorY(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        sin = Math.max(-0.9999, Math.min(0.9999, sin));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * mercatorY))));
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
