// Stand-in for Google Play services location (com.google.android.gms.location.LocationRequest):
// how accurate and how often the positions asked for are. Positions are delivered at most once per
// fastest interval; the priority and the interval itself are not kept.
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_LOW_POWER = 104;

    private long fastestInterval = 10 * 60 * 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    /** In milliseconds. */
    public LocationRequest setInterval(long millis) {
        return this;
    }

    /** In milliseconds. */
    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public long getFastestInterval() {
        return fastestInterval;
    }
}
