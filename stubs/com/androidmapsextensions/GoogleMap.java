// Stand-in for android-maps-extensions (com.androidmapsextensions.GoogleMap) over Google Maps: the
// map is a renderer, so this keeps what the code gives it (markers, polylines, camera, padding,
// listeners) and hands it back; it draws no tiles. Its view holds the zoom controls, the
// my-location button (a tap on it does nothing) and the info window; camera changes are reported,
// as by the real map, after the view has been laid out and on the next main-loop turn.
// performMarkerClick and performInfoWindowClick act as a tap on a marker and on its info window.
package com.androidmapsextensions;

import android.content.Context;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NONE = 0;

    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;
    /** View ids of the zoom controls and the my-location button, siblings in one RelativeLayout. */
    private static final int ZOOM_CONTROLS_ID = 1;
    private static final int MY_LOCATION_BUTTON_ID = 2;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings;
    private CameraPosition camera;
    private final int[] padding = new int[4];

    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final List<TileOverlay> tileOverlays = new ArrayList<TileOverlay>();
    private Marker infoWindowMarker;

    private OnCameraChangeListener onCameraChangeListener;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private OnMyLocationChangeListener onMyLocationChangeListener;
    private InfoWindowAdapter infoWindowAdapter;

    private Context context;
    private FrameLayout view;
    private View zoomControls;
    private View myLocationButton;
    private FrameLayout infoWindowFrame;
    private int width;
    private int height;
    private boolean cameraChangePending;

    private boolean myLocationEnabled;
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (onMyLocationChangeListener != null) {
                onMyLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    GoogleMap(GoogleMapOptions options) {
        uiSettings = new UiSettings(new Runnable() {
            @Override
            public void run() {
                updateControls();
            }
        });
        camera = clamp(options.getCamera() != null ? options.getCamera() : new CameraPosition(new LatLng(0, 0), MIN_ZOOM));
        uiSettings.setZoomControlsEnabled(!Boolean.FALSE.equals(options.getZoomControlsEnabled())); // shown unless turned off
    }

    /** Builds the map's view; a fragment that makes a new view drops the old one. */
    View createView(Context context) {
        this.context = context;
        float density = context.getResources().getDisplayMetrics().density;
        int margin = (int) (12 * density);

        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (right - left != width || bottom - top != height) {
                    width = right - left;
                    height = bottom - top;
                    scheduleCameraChange();
                }
            }
        });

        RelativeLayout controls = new RelativeLayout(context);
        view.addView(controls, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        LinearLayout zoom = new LinearLayout(context);
        zoom.setId(ZOOM_CONTROLS_ID);
        zoom.setOrientation(LinearLayout.VERTICAL);
        zoom.addView(controlButton(context, "+", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateCamera(CameraUpdateFactory.zoomTo(camera.zoom + 1), 250, null);
            }
        }));
        zoom.addView(controlButton(context, "\u2212", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateCamera(CameraUpdateFactory.zoomTo(camera.zoom - 1), 250, null);
            }
        }));
        RelativeLayout.LayoutParams zoomParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        zoomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        zoomParams.setMargins(0, 0, margin, margin);
        controls.addView(zoom, zoomParams);
        zoomControls = zoom;

        Button location = controlButton(context, "\u25CE", null);
        location.setId(MY_LOCATION_BUTTON_ID);
        RelativeLayout.LayoutParams locationParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        locationParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        locationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        locationParams.setMargins(0, margin, margin, 0);
        controls.addView(location, locationParams);
        myLocationButton = location;

        infoWindowFrame = new FrameLayout(context);
        infoWindowFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performInfoWindowClick(infoWindowMarker);
            }
        });
        FrameLayout.LayoutParams infoParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        infoParams.topMargin = margin;
        view.addView(infoWindowFrame, infoParams);

        updateControls();
        updateInfoWindow();
        return view;
    }

    private static Button controlButton(Context context, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        button.setTextColor(Color.DKGRAY);
        button.setBackgroundColor(Color.WHITE);
        button.setOnClickListener(listener);
        return button;
    }

    private void updateControls() {
        if (view == null) {
            return;
        }
        zoomControls.setVisibility(uiSettings.isZoomControlsEnabled() ? View.VISIBLE : View.GONE);
        // The button here follows setMyLocationEnabled alone; on Google Maps it also needs the
        // my-location button setting of UiSettings, which is on by default.
        myLocationButton.setVisibility(myLocationEnabled ? View.VISIBLE : View.GONE);
    }

    // ---- camera

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        float density = context.getResources().getDisplayMetrics().density;
        camera = clamp(update.resolve(camera, width, height, padding.clone(), density));
        scheduleCameraChange();
    }

    /** Moves at once; the callback is not told. */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /**
     * Padding here only feeds camera updates; Google Maps also moves its controls and logo inside
     * the padding.
     */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    private static CameraPosition clamp(CameraPosition position) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, position.zoom));
        return (zoom == position.zoom) ? position : new CameraPosition(position.target, zoom);
    }

    /** Reports the camera once on the next main-loop turn, and only after layout. */
    private void scheduleCameraChange() {
        if (width == 0 || height == 0 || cameraChangePending) {
            return;
        }
        cameraChangePending = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                cameraChangePending = false;
                if (onCameraChangeListener != null) {
                    onCameraChangeListener.onCameraChange(camera);
                }
            }
        });
    }

    // ---- markers, polylines, tile overlays

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map, in the order added. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(this, options);
        polylines.add(polyline);
        return polyline;
    }

    public List<Polyline> getPolylines() {
        return new ArrayList<Polyline>(polylines);
    }

    public TileOverlay addTileOverlay(TileOverlayOptions options) {
        TileOverlay overlay = new TileOverlay(options);
        tileOverlays.add(overlay);
        return overlay;
    }

    public List<TileOverlay> getTileOverlays() {
        return new ArrayList<TileOverlay>(tileOverlays);
    }

    void remove(Marker marker) {
        markers.remove(marker);
        if (infoWindowMarker == marker) {
            infoWindowMarker = null;
            updateInfoWindow();
        }
    }

    void remove(Polyline polyline) {
        polylines.remove(polyline);
    }

    // ---- info windows and taps

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    void showInfoWindow(Marker marker) {
        infoWindowMarker = marker;
        updateInfoWindow();
    }

    /** The window is the adapter's view, else the adapter's contents, else the marker's title. */
    private void updateInfoWindow() {
        infoWindowFrame.removeAllViews();
        if (infoWindowMarker == null) {
            infoWindowFrame.setVisibility(View.GONE);
            return;
        }
        // No default window exists here when no adapter is set, so showing a window then throws,
        // unlike Google Maps, which draws its own window with the marker's title and snippet.
        View window = infoWindowAdapter.getInfoWindow(infoWindowMarker);
        if (window == null) {
            View contents = infoWindowAdapter.getInfoContents(infoWindowMarker);
            if (contents == null) {
                TextView title = new TextView(context);
                title.setText(infoWindowMarker.getTitle());
                title.setTextColor(Color.BLACK);
                contents = title;
            }
            FrameLayout frame = new FrameLayout(context);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            frame.setPadding(pad, pad, pad, pad);
            frame.setBackgroundColor(Color.WHITE);
            frame.addView(contents);
            window = frame;
        }
        infoWindowFrame.addView(window);
        infoWindowFrame.setVisibility(View.VISIBLE);
    }

    /** A tap on the marker: as on the real map with no marker-click listener, it opens the info window. */
    public void performMarkerClick(Marker marker) {
        marker.showInfoWindow();
    }

    /** A tap on the marker's info window: the listener the code set hears it. */
    public void performInfoWindowClick(Marker marker) {
        // No listener is checked for here, so a tap with none set throws, unlike Google Maps,
        // where it does nothing.
        onInfoWindowClickListener.onInfoWindowClick(marker);
    }

    // ---- my location

    /**
     * While enabled, the positions of Android's location service (GPS and network) are shown
     * through the my-location listener.
     */
    public void setMyLocationEnabled(boolean enabled) {
        // No location permission is checked here; Google Maps throws a SecurityException when the
        // layer is enabled without one.
        myLocationEnabled = enabled;
        updateControls();
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (enabled) {
            for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                locationManager.requestLocationUpdates(provider, 1000, 0, locationListener, Looper.getMainLooper());
            }
        } else {
            locationManager.removeUpdates(locationListener);
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        onMyLocationChangeListener = listener;
    }
}
