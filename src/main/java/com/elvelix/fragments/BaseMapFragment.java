/*
 * Shows a tile-based map inside a child map fragment and gives subclasses hooks to place markers
 * and polylines and react to info-window clicks. onCreate reads the last camera position from
 * private preferences, onViewCreated adds the map fragment at that position, and onResume obtains
 * the map once, builds the chained tile overlay, calls the subclass hooks and fits the camera to
 * the markers. Markers and polylines are tracked against caller-supplied ids in two maps that the
 * add and remove helpers keep in step. While the fragment is paused the my-location layer is off,
 * and onDestroy writes the current camera back to preferences.
 */
package com.elvelix.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.Polyline;
import com.androidmapsextensions.PolylineOptions;
import com.androidmapsextensions.SupportMapFragment;
import com.androidmapsextensions.TileOverlayOptions;
import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.entity.Content;
import com.elvelix.entity.Theme;
import com.elvelix.map.CztAssetsMapTileProvider;
import com.elvelix.map.CztOnlineMapUrlTileProvider;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import cz.jalmevel.map.ChainTileProvider;
import cz.jalmevel.map.MBTilesTileProvider;
import cz.jalmevel.util.DBUtils;
import cz.jalmevel.util.NetworkUtils;
import cz.jalmevel.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import org.importer.StorageHelper;

public abstract class BaseMapFragment extends BaseFragment implements GoogleMap.OnInfoWindowClickListener, GoogleMap.InfoWindowAdapter, GoogleMap.OnCameraChangeListener {

    private static final String TAG = BaseMapFragment.class.getSimpleName();
    private static final String LAST_LATITUDE_PREF_KEY = "lastLatitude";
    private static final String LAST_LONGITUDE_PREF_KEY = "lastLongitude";
    private static final String LAST_ZOOM_PREF_KEY = "lastZoom";
    protected GoogleMap googleMap;
    private View view;
    private SupportMapFragment mapFragment;
    /**
     * Filled only by addPolyline and emptied by removeAllPolylines, so it holds just the polylines
     * added through this class.
     */
    protected HashMap<Polyline, Long> polylineToId;
    /**
     * Filled by addMarker and read by onInfoWindowClick and zoomMapToFit; it must stay in step
     * with the markers on the map for the id lookup to work.
     */
    protected HashMap<Marker, Long> markerToId;
    /**
     * Fallback camera position and zoom, used only until onDestroy has saved a real position once.
     */
    private static float defaultLastLatitude = 50.0795f;
    private static float defaultLastLongitude = 14.4279f;
    private static float defaultLastZoom = 7f;
    private float lastLatitude;
    private float lastLongitude;
    private float lastZoom;
    protected RelativeLayout mapLayout;

    protected FrameLayout footFrame;
    /**
     * Set from the tile chain in setUpMap and used by onCameraChange to clamp the zoom; both stay
     * 0 until setUpMap has run.
     */
    private float minZoom;
    private float maxZoom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences preferences = getActivity().getSharedPreferences(TAG,
                Context.MODE_PRIVATE);
        // Each key falls back to its default on its own, so a missing key never blocks the others
        // from loading.
        lastLatitude = preferences.getFloat(LAST_LATITUDE_PREF_KEY, defaultLastLatitude);
        lastLongitude = preferences.getFloat(LAST_LONGITUDE_PREF_KEY, defaultLastLongitude);
        lastZoom = preferences.getFloat(LAST_ZOOM_PREF_KEY, defaultLastZoom);

        markerToId = new HashMap<Marker, Long>();
        polylineToId = new HashMap<Polyline, Long>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_map, container, false);
        mapLayout = (RelativeLayout)view.findViewById(R.id.fragment_map_layout);
        footFrame = (FrameLayout)view.findViewById(R.id.fragment_map_foot);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentManager fm = getChildFragmentManager();
        // After recreation the child fragment manager still holds the earlier map fragment, so a
        // new one is added only when none is found; this keeps a second map from stacking in the
        // container.
        mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.map_container);
        if (mapFragment == null) {
            CameraPosition cameraPosition = new CameraPosition.Builder()
                    .target(new LatLng(lastLatitude, lastLongitude))
                    .zoom(lastZoom)
                    .build();
            // The saved camera is used only here, for the first creation of the map fragment.
            mapFragment = SupportMapFragment.newInstance(defaultMapOption(cameraPosition));
            FragmentTransaction tx = fm.beginTransaction();
            tx.add(R.id.map_container, mapFragment);
            tx.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Do a null check to confirm that we have not already instantiated the map.
        if (googleMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            googleMap = mapFragment.getExtendedMap();

            // Check if we were successful in obtaining the map.
            if (googleMap != null) {
                // The Map is verified. It is now safe to manipulate the map.
                View locationButton = ((View) mapFragment.getView().findViewById(1).getParent()).findViewById(2);
                // move the my-location button to the bottom left
                RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams)locationButton.getLayoutParams();
// clear top right alignment
                rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
// position on bottom left
                rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                rlp.setMargins(30, 0, 0, 30);

                // Order matters. setUpMap installs the tiles and this class as camera listener,
                // and zoomMapToFit must run after prepareMarkers because it reads markerToId. When
                // markers exist, zoomMapToFit replaces the listener from setUpMap with a one-shot
                // listener that puts it back.
                setUpMap();
                preparePolylines();
                prepareMarkers();
                zoomMapToFit();
                googleMap.setOnInfoWindowClickListener(this);


            }
        } else {
            // The map was set up on an earlier resume, so only the my-location layer switched off
            // in onPause needs to be turned back on.
            googleMap.setMyLocationEnabled(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The map may not have been obtained in onResume.
        if (googleMap != null) {
            googleMap.setMyLocationEnabled(false);
        }
    }

    /**
     * MAP_TYPE_NONE hides the base map, so all imagery comes from the tile overlay that setUpMap
     * adds; rotation and tilt are off, while panning, pinch zoom and zoom buttons are on.
     */
    public GoogleMapOptions defaultMapOption(CameraPosition cameraPosition) {
        GoogleMapOptions options = new GoogleMapOptions()
                .camera(cameraPosition)
                .compassEnabled(false)
                .mapType(GoogleMap.MAP_TYPE_NONE)
                .rotateGesturesEnabled(false)
                .scrollGesturesEnabled(true)
                .tiltGesturesEnabled(false)
                .zoomControlsEnabled(true)
                .zoomGesturesEnabled(true);

        return options;
    }

    @Override
    public void onDestroy() {
        // Without a map there is no camera to read, so the values loaded in onCreate stay in
        // preferences unchanged.
        if(googleMap != null) {
            SharedPreferences preferences = getActivity().getSharedPreferences(TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = preferences.edit();

            lastLatitude = (float)googleMap.getCameraPosition().target.latitude;
            lastLongitude = (float)googleMap.getCameraPosition().target.longitude;
            lastZoom = googleMap.getCameraPosition().zoom;

            edit.putFloat(LAST_LATITUDE_PREF_KEY, lastLatitude);
            edit.putFloat(LAST_LONGITUDE_PREF_KEY, lastLongitude);
            edit.putFloat(LAST_ZOOM_PREF_KEY, lastZoom);

            edit.commit();
        }
        super.onDestroy();
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Returns null for a marker that was not added through addMarker, and that null is passed
        // on to fireMarkerAction.
        Long markerId = markerToId.get(marker);
        fireMarkerAction(markerId);
    }

    /**
     * Default hook that only logs; subclasses override it and call addMarker so that zoomMapToFit
     * can frame what they add.
     */
    protected void prepareMarkers() {
        Log.i(TAG, "Here prepare markers - call method addMarker!");
    }

    protected void preparePolylines() {
        Log.i(TAG, "Here prepare polylines - call method addPolyline!");
    }

    /**
     * Receives the id given to addMarker for the clicked marker; subclasses override it to react.
     */
    protected void fireMarkerAction(Long markerId) {
        Log.i(TAG, "Click on marker info label with ID "+markerId);
    }

    protected Marker addMarker(String title, Long id, float latitude, float longitude) {
        return addMarker(new MarkerOptions().position(new LatLng(latitude, longitude)).title(title), id, latitude, longitude);
    }

    /**
     * The id is stored both as the marker's data and in markerToId, and the position passed in
     * replaces any position already set on the options.
     */
    protected Marker addMarker(MarkerOptions markerOption, Long id, float latitude, float longitude) {
        Marker marker =  googleMap.addMarker(markerOption.position(new LatLng(latitude, longitude)).data(id));
        markerToId.put(marker, id);
        return marker;
    }

    protected Polyline addPolyline(PolylineOptions polylineOptions, Long id) {
        Polyline polyline = googleMap.addPolyline(polylineOptions);
        polylineToId.put(polyline, id);

        return polyline;
    }

    protected void zoomMapToFit() {
        // With no markers the camera stays where it is and the listener from setUpMap is left in
        // place.
        if(markerToId == null || markerToId.size() == 0) return;

        final LatLngBounds.Builder builder = LatLngBounds.builder();
        for (Marker m : markerToId.keySet()) {
            builder.include(m.getPosition());
        }

        // The move is put off until the next camera change because the camera cannot be moved to
        // bounds before the map has its size; the listener then puts this fragment back as camera
        // listener so it runs once.
        GoogleMap.OnCameraChangeListener onCameraChangeListener = new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition position) {
                int padding = getResources().getDimensionPixelSize(R.dimen.google_map_padding);
                googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
                // A single marker gives bounds with no extent, so the camera is then set to zoom
                // 13 on top of the bounds move.
                if(markerToId.size() == 1) {
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(13));
                }
                // the zoom is kept within the tiles' range again
                googleMap.setOnCameraChangeListener(BaseMapFragment.this);
            }
        };
        googleMap.setOnCameraChangeListener(onCameraChangeListener);
    }

    protected void removeAllMarkers() {
        // Removes every marker on the map, including any not added through addMarker, and then
        // clears the id map.
        for(Marker marker : googleMap.getMarkers()) {
            marker.remove();
        }
        markerToId.clear();
    }

    protected void removeAllPolylines() {
        for(Polyline polyline : googleMap.getPolylines()) {
            polyline.remove();
        }
        polylineToId.clear();
    }

    protected void setUpMap() {

        // Layers are added in this order: the theme's detail MBTiles file, then its preview
        // MBTiles file or, without that, a preview asset folder, and last the online tiles when
        // the device is online.
        Theme theme = Application.App.getDB().newSession().getThemeDao().load(Application.App.getThemeGuid());
        ChainTileProvider chainProvider = new ChainTileProvider();

        if (theme != null) {
            // Null when the theme has no detail path or the file cannot be found, in which case
            // this layer is skipped.
            String mbtilesMap = getMBTilesAbsolutePath(theme.getDetailMapPath());
            if(mbtilesMap != null) {
                SQLiteDatabase db = DBUtils.openDatabase(mbtilesMap);
                MBTilesTileProvider mbtilesProvider = new MBTilesTileProvider(db);
                chainProvider.addTileProvider(mbtilesProvider);
            }

            mbtilesMap = getMBTilesAbsolutePath(theme.getPreviewMapPath());
            if(mbtilesMap != null) {
                SQLiteDatabase db = DBUtils.openDatabase(mbtilesMap);
                MBTilesTileProvider mbtilesProvider = new MBTilesTileProvider(db);
                chainProvider.addTileProvider(mbtilesProvider);
            }
            else
            {
                String assetFolder = getString(R.string.offline_map_preview_asset_folder);

                // When the resource is empty, the folder name is taken from the preview path by
                // dropping its first character and its extension, so "/preview.mbtiles" becomes
                // "preview"; the path must therefore contain a dot.
                if(StringUtils.isEmpty(assetFolder)) {
                    assetFolder = theme.getPreviewMapPath();
                    if(StringUtils.isNotEmpty(assetFolder)) {
                        assetFolder = assetFolder.substring(1, assetFolder.lastIndexOf('.'));
                    }
                }
                if(StringUtils.isNotEmpty(assetFolder)) {
                    AssetManager assetManager = getActivity().getAssets();
                    CztAssetsMapTileProvider assetProvider = new CztAssetsMapTileProvider(assetManager, assetFolder);
                    chainProvider.addTileProvider(assetProvider);
                }
            }
        }
        if(NetworkUtils.isOnline(getActivity())) {
            CztOnlineMapUrlTileProvider onlineMapProvider = new CztOnlineMapUrlTileProvider(getOnlineMapUrlPattern(), isGoogleProjection());
            chainProvider.addTileProvider(onlineMapProvider);
        }

        // The zoom range comes from the chain as built above, so it depends on which layers were
        // found and on whether the device was online at that moment.
        minZoom = chainProvider.getMinZoom();
        maxZoom = chainProvider.getMaxZoom();

        googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(chainProvider));

        googleMap.setInfoWindowAdapter(this);
        // Registering this fragment here enables zoom clamping in onCameraChange; zoomMapToFit may
        // swap it out once and then put it back.
        googleMap.setOnCameraChangeListener(this);
        googleMap.setMyLocationEnabled(true);
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // If it returns a value that is not null, this will be rendered.
        // Otherwise, getInfoContents is called.
        return null;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        float zoom = position.zoom;
        double lat = position.target.latitude;
        double lon = position.target.longitude;

        // A camera change with zoom exactly 2 and longitude exactly 0 is logged and left as it is.
        if(zoom == 2.0 && lon == 0.0){
            Log.i(TAG, "Discart reaction on map move");
            return;
        }
        
        // Only the zoom is clamped; latitude and longitude pass through unchanged. With a range of
        // 5 to 18, a zoom of 3 becomes 5 and the camera animates there over 250 ms, while a zoom
        // of 10 causes no call.
        if (zoom < minZoom) zoom = minZoom;
        if (zoom > maxZoom) zoom = maxZoom;

        if (zoom != position.zoom ||
                lat != position.target.latitude ||
                lon != position.target.longitude)
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoom), 250, null);

    }

    /**
     * Returns the absolute path only when the storage helper finds the file and it exists; a null
     * path or a missing file gives null.
     */
    protected String getMBTilesAbsolutePath(String mapPath) {
        String mbtilesMap = null;
        if (mapPath != null) {
            File mbtiles = StorageHelper.getInstance().findFile(mapPath);
            if (mbtiles != null && mbtiles.exists()) {
                mbtilesMap = mbtiles.getAbsolutePath();
            }
        }
        return mbtilesMap;
    }

    protected boolean isGoogleProjection() {
        boolean googleProjection = false;

        // The online projection setting is read from the Content row with key 1; a missing row or
        // a null projection means not Google.
        Content content = Application.App.getDB().newSession().getContentDao().load(1L);
        if(content != null) {
            String projection = content.getOnlineMapProjection();
            if(projection != null) {
                // The comparison ignores case, so "Google" and "GOOGLE" both match.
                googleProjection = projection.toLowerCase(Locale.getDefault()).equals("google");
            }
        }
        return googleProjection;
    }

    protected String getOnlineMapUrlPattern() {
        Content content = Application.App.getDB().newSession().getContentDao().load(1L);
        // Without the Content row with key 1, the URL pattern comes from the string resource.
        return (content != null) ? content.getOnlineMapUrlPattern() : getString(R.string.online_map_url_pattern);
    }

}
