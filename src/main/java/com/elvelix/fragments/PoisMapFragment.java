package com.elvelix.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.elvelix.Application;
import com.elvelix.DetailPOIActivity;
import com.elvelix.R;
import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Poi;
import com.elvelix.entity.Theme;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.GPSTracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment including Google Map
 *
 */
public class PoisMapFragment extends BaseMapFragment {

	int poiType;
	Poi zoomToPoi;
	private GPSTracker gpsTracker;
	private List<Poi> pois;

    /** This function creates instance of PoisMapFragment.
     *
     * @param type it depends on type of POI
     * @param categoryIndex it depends on category
     * @param guid it depends on unique id of POI
     * @return  new instance of PoisMapFragment
     */
	public static PoisMapFragment newInstance(int type, int categoryIndex, long guid) {
		PoisMapFragment fragment = new PoisMapFragment();
		Bundle args = new Bundle();
		args.putInt("poi_type", type);
		args.putLong("POI_GUID", guid);
		args.putInt("category_index", categoryIndex);
		fragment.setArguments(args);
		return fragment;
	}

    /** This function creates instance of PoisMapFragment.
     *
     * @param type it depends on type of POI
     * @return new instance of PoisMapFragment
     */
	public static PoisMapFragment newInstance(int type) {
		return newInstance(type, 0, 0);
	}

    /** This function creates instance of PoisMapFragment.
     *
     * @return new instance of PoisMapFragment
     */
	public static PoisMapFragment newInstance() {
		return newInstance(-1, 0, 0);
	}

    /** This function overrides parent's method onCreateView().
     * Also function calls loadData().
     *
     * @return view instance
     */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
        loadData();
		return view;
	}

    /** This function overrides parent's method loadData(). loadData in database based on poiType.
     *  Function creates new array with filtered POIs.
     */
	@Override
	public void loadData() {
		super.loadData();

		Bundle bundle = getArguments();
        long zoomToPoiGuid = bundle.getLong("POI_GUID");
        int categoryIndex = bundle.getInt("category_index");
        pois = new ArrayList<>();

        DaoSession daoSession = Application.App.getDB().newSession();
        Theme theme = daoSession.getThemeDao().load(Application.App.getThemeGuid());
        if (theme != null) {
            List<Poi> poiList = theme.getThemePois();
            pois = EntitiesHelper.getFilteredPois(getActivity(), poiList, gpsTracker.getLatitude(), gpsTracker.getLongitude(), poiType, categoryIndex, 0);
            if (zoomToPoiGuid != 0) {
                zoomToPoi = daoSession.getPoiDao().load(zoomToPoiGuid);
            }
        }
	}

    /** This function overrides parent's method onCreate(). Function loads gpsTracker and poiType.
     * Function creates tracking.
     */
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		gpsTracker = new GPSTracker(getActivity());
		poiType = getArguments().getInt("poi_type");
		Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Poi map").build());
	}

    /** This function overrides parent's method fireMarkerAction().
     * Sends data to activity for information about POI.
     */
	@Override
	protected void fireMarkerAction(Long guid) {
		Intent intent = DetailPOIActivity.getIntent(getActivity(), guid);
        if (intent != null) {
            startActivity(intent);
        }
	}

	void addPoi(long poiGuid, String title, int markerIcon, float lat, float lng) {
        MarkerOptions markerOptions = new MarkerOptions().title(title);
        if (markerIcon > -1) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(markerIcon));
        }
		Marker marker = addMarker(markerOptions, poiGuid, lat, lng);
        if (zoomToPoi != null && zoomToPoi.getGuid() == poiGuid) {
            marker.showInfoWindow();
        }
	}

	@Override
	protected void prepareMarkers() {
		for (Poi poi : pois) {
			if (!EntitiesHelper.poiHasLatLng(poi)) continue;
			addPoi(poi.getGuid(), poi.getName(), EntitiesHelper.getPoiMarker(poi), poi.getLatitude(), poi.getLongitude());
		}
	}

    /**
     * This function override parent's method zoomMapToFit()
     * It centers and zooms to marker based on POI or to location of GPS.
     * If there is no POI to zoom to and either no GPS location or a POI type is set,
     * function calls parent's method zoomMapToFit().
     */
	@Override
	protected void zoomMapToFit() {
        Location location = gpsTracker.getLocation();
        if (zoomToPoi != null || (location != null && poiType == -1)) {
            final LatLngBounds.Builder builder = LatLngBounds.builder();
            LatLng latLng;
            if (zoomToPoi != null) {
                latLng = new LatLng(zoomToPoi.getLatitude(), zoomToPoi.getLongitude());
            }
            else latLng = new LatLng(location.getLatitude(), location.getLongitude());
            builder.include(latLng);

            googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
                @Override
                public void onCameraChange(CameraPosition position) {
                    int padding = getResources().getDimensionPixelSize(R.dimen.google_map_padding);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), padding));
                    googleMap.moveCamera(CameraUpdateFactory.zoomTo(13.0F));
                    googleMap.setOnCameraChangeListener(PoisMapFragment.this);
                }
            });

        }
        else super.zoomMapToFit();
	}

    /** This function destroys connection with gpsTracker.
     * */
    @Override
    public void onDestroy () {
        super.onDestroy();
        gpsTracker.stopUsingGPS();
        gpsTracker.stopSelf();
    }

}
