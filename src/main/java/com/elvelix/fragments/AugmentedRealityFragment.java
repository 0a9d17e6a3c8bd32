/*
 * Fills an augmented-reality view, built on the shared AR base fragment, with annotations for the
 * current theme's points of interest near the device. Positions come from a GPSTracker that is
 * created in onCreate and stopped in onDestroy. The fragment also reports activity start, activity
 * stop and a creation event to Google Analytics. It fills each annotation's info view with the poi
 * name and preview image, and formats the radar range in metric or imperial units according to a
 * shared preference.
 */
package com.elvelix.fragments;

import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Poi;
import com.elvelix.entity.Theme;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.GPSTracker;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.augmented_reality.ARDefaultFragment;
import cz.jalmevel.augmented_reality.Annotation;
import cz.jalmevel.augmented_reality.DefaultInfoView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AugmentedRealityFragment extends ARDefaultFragment {

    private GPSTracker gpsTracker;

    @Override
    public void onStart() {
        super.onStart();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStart(getActivity());
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(getActivity()).reportActivityStop(getActivity());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Augumented reality").build());
    	gpsTracker = new GPSTracker(getActivity());
    }

    @Override
	protected Location getLocation() {
		// Builds a Location with an empty provider name from the tracker's coordinates; the
		// altitude is fixed at 200 m, matching the 200 passed to every annotation.
		Location location = new Location("");
		location.setLatitude(gpsTracker.getLatitude());
		location.setLongitude(gpsTracker.getLongitude());
		location.setAltitude(200.0);
		return location;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
        // Annotations are computed once, when the view is created, from the tracker position at
        // that moment.
        core.setAnnotations(getAnnotations());
    }

    private List<Annotation> getAnnotations(){
        List<Annotation> annotations = new ArrayList<Annotation>();

		long themeGuid = Application.App.getThemeGuid();
		DaoSession daoSession = Application.App.getDB().newSession();
		Theme theme = daoSession.getThemeDao().load(themeGuid);
		// Uses the theme whose guid is stored on Application; pois missing either coordinate are
		// skipped below.
		List<Poi> pois = theme.getThemePois();
		Random r = new Random();
		for (Poi poi : pois) {
			if(poi.getLatitude() != null && poi.getLongitude() != null){
				double distance = DataUtils.calculateDistance(
						gpsTracker.getLatitude(), 
						gpsTracker.getLongitude(), 
						poi.getLatitude().floatValue(), 
						poi.getLongitude().floatValue());
				// Only pois whose DataUtils.calculateDistance result is below 500 get an
				// annotation.
				if(distance < 500.0d){
					Annotation annotation = new Annotation(poi.getLatitude(), poi.getLongitude(), 200.0f, poi.getGuid());
					// nextInt(128) gives 0 to 127, so each channel ends up between 127 and 254 and
					// every marker gets a random light color.
					int color = Color.rgb(r.nextInt(128) + 127, r.nextInt(128) + 127, r.nextInt(128) + 127);
					annotation.setColor(color);
					annotations.add(annotation);
				}
			}
		}

        return annotations;
    }

    @Override
    public DefaultInfoView addInfoView(Annotation annotation){
        DefaultInfoView infoView = super.addInfoView(annotation);
        // getUserInfo returns the poi guid passed as the fourth Annotation argument, and that poi
        // is loaded here to fill the view.
        Long poiGuid = (Long)annotation.getUserInfo();
		DaoSession daoSession = Application.App.getDB().newSession();
		Poi poi = daoSession.getPoiDao().load(poiGuid);
        infoView.setText(poi.getName());
        String imagePath = EntitiesHelper.getPoiPreview(getActivity(), poi);
        
        DataUtils.loadImageIntoImageView(imagePath, infoView.getImageView());
        return infoView;
    }

    @Override
    public String getRadarDistanceText(float radarDistanceInMeters)
    {
        super.getRadarDistanceText(radarDistanceInMeters);
    	// The first entry of the unit list is the metric unit and the default
    	String[] distKeys = getActivity().getResources().getStringArray(R.array.settings_distance_unit_keys_entries);
    	// Falls back to the first entry when the preference is unset, so any stored key other than
    	// that entry selects yards and miles.
    	String defaultDistKey = distKeys[0];
    	String distKey = Application.App.getSharedPreferences().getString(getActivity().getString(R.string.settings_distance_unit_key), defaultDistKey);
    	
    	float distance = 0;
    	String radarDistanceText = "";
		if (distKey.equals(defaultDistKey))
		
    	{
    		// For example, 750.4 m is formatted with # as 750 m, while 2500 m becomes 2.5 and is
    		// formatted with #.0 as 2.5 km.
    		if (radarDistanceInMeters < 1000)
    		{
    			distance = radarDistanceInMeters;
    			String format = "#";
    			radarDistanceText = new DecimalFormat( format ).format(distance) + " m";
    		}
    		else
    		{
    			distance = radarDistanceInMeters / 1000;
    			String format = "#.0";
    			radarDistanceText = new DecimalFormat( format ).format(distance) + " km";
    		}
    	}
    	else
    	{
    		// Converts meters to yards: 500 m is about 546.8 yd, shown as 547 yd; 2000 m is about
    		// 2187.2 yd, which divided by 1760 yards per mile is about 1.24 and shows as 1.2 mi.
    		distance = radarDistanceInMeters / 0.9144f;
    		if(distance < 1000.0f)
    		{
    			String format = "#";
    			radarDistanceText = new DecimalFormat( format ).format(distance) + " yd";
    		}
    		else
    		{
    			distance /= 1760.0f;
    			String format = "#.0";
    			radarDistanceText = new DecimalFormat( format ).format(distance) + " mi";
    		}
    	}
    	
        return radarDistanceText;
    }
    
    @Override
    public void onDestroy()
    {
    	super.onDestroy();
    	// Stops location updates when the fragment is destroyed.
    	gpsTracker.stopUsingGPS();
		gpsTracker.stopSelf();
    }
}
