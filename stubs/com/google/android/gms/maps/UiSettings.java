// Stand-in for Google Play services maps (com.google.android.gms.maps.UiSettings): the map's
// controls, on by default; the map shows or hides its zoom controls on each change. The map
// takes no gestures, so their settings change nothing.
package com.google.android.gms.maps;

public final class UiSettings {

    private final Runnable onChange;
    private boolean zoomControlsEnabled = true;

    /** Made by the map, which passes what to run when a setting changes. */
    public UiSettings(Runnable onChange) {
        this.onChange = onChange;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
        onChange.run();
    }

    public void setZoomGesturesEnabled(boolean enabled) {
    }

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }
}
