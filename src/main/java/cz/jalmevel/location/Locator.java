/*
 * Keeps one app-wide latitude and longitude pair in static fields, seeds it from the newer of the
 * GPS and network last known fixes, and refreshes it through a shared listener. It also builds
 * Locations, measures distances from the current position and formats them. startTracking
 * registers the listener only when no activity holds tracking, and the latest caller becomes the
 * holder. stopTracking removes updates only when it is passed that same object. The distance
 * helpers go through getCurrentLocation, so they return null until both coordinates are known.
 */
package cz.jalmevel.location;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import cz.jalmevel.BaseApp;
import cz.jalmevel.util.StringUtils;

public class Locator {
	private static Double latitude = null;
	private static Double longitude = null;
	
	/**
	 * The activity that last called startTracking; null means no updates are registered, and
	 * stopTracking compares against it by identity.
	 */
	private static Object requirer = null;
	
	/**
	 *	Location gets tracked from the best provider, initial value is the newer of the last known GPS and network locations
	 *
	 * @param activity context
	 */
	public static synchronized void startTracking(Activity activity) {
		// get current location
		if (requirer == null) { // nobody requires it yet
			LocationManager locationManager = (LocationManager)activity.getSystemService(Context.LOCATION_SERVICE);

			// handle changes in position
			Criteria locationCriteria = createCriteria();
			// Only enabled providers are considered; if none matches, no updates are requested,
			// but the last known fixes below are still read.
			String provider = locationManager.getBestProvider(locationCriteria, true);
			if (StringUtils.isNotEmpty(provider)) {
				// Updates are delivered at most every 30000 ms and only after a move of at least
				// 500 m.
				locationManager.requestLocationUpdates(provider, 30000, 500, locationListener);
			}
			Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			Location netLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			
			// get location which is newer
			long gpsUpdateTime = gpsLocation == null ? 0 : gpsLocation.getTime();
			// A missing fix counts as time 0, so it loses to any real fix; on equal times,
			// including both missing, the network branch runs and may store nulls.
			long netUpdateTime = netLocation == null ? 0 : netLocation.getTime();
			if (gpsUpdateTime > netUpdateTime) {
				latitude = gpsLocation == null ? null : gpsLocation.getLatitude();
				longitude = gpsLocation == null ? null : gpsLocation.getLongitude();
			} else {
				latitude = netLocation == null ? null : netLocation.getLatitude();
				longitude = netLocation == null ? null : netLocation.getLongitude();
			}
		}
		
		// Set even when tracking was already running, so a later activity takes over and the
		// earlier one no longer passes the check in stopTracking.
		requirer = activity;
		
	}
	
	/**
	 * 	Location gets untracked - must be called when finished using Location related tools
	 *
	 * @param context context
	 */
	public static synchronized void stopTracking(Context context) {
		// Only the current holder removes the listener; calls with any other context do nothing.
		if (requirer == context) {
			LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			locationManager.removeUpdates(locationListener);
			
			requirer = null;
		}
	}
	
	public static Double getCurrentLatitude() {
		return latitude;
	}
	
	public static Double getCurrentLongitude() {
		return longitude;
	}
	
	/**
	 * One instance is shared by every tracking session, so removeUpdates with this same object
	 * undoes the request made in startTracking.
	 */
	public static LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			longitude = location.getLongitude();
			latitude = location.getLatitude();
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
			// Uses the application context because the listener is static and has no activity of
			// its own; coordinates change only while some activity holds tracking.
			if (BaseApp.getContext() != null) {
				LocationManager locationManager = (LocationManager)BaseApp.getContext().getSystemService(Context.LOCATION_SERVICE);
				Location location = locationManager.getLastKnownLocation(provider);
				
				if (location != null) {
					if (requirer != null) {
						latitude = location.getLatitude();
						longitude = location.getLongitude();
					}
				}
			}

		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	
	@SuppressLint("NewApi")
	public static Criteria createCriteria() {
		Criteria lc = new Criteria();
		lc.setAccuracy(Criteria.ACCURACY_COARSE);
		lc.setPowerRequirement(Criteria.NO_REQUIREMENT);
		lc.setBearingRequired(false);
		lc.setAltitudeRequired(false);
		lc.setSpeedRequired(false);
		
		// The finer accuracy setters exist only from Gingerbread on, hence the version check and
		// the NewApi suppression.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			lc.setSpeedAccuracy(Criteria.NO_REQUIREMENT);
			lc.setHorizontalAccuracy(Criteria.ACCURACY_LOW);
			lc.setBearingAccuracy(Criteria.NO_REQUIREMENT);
			lc.setVerticalAccuracy(Criteria.NO_REQUIREMENT);
		}
		return lc;
	}
	
	public static Location getCurrentLocation() {
		Double longitude = Locator.getCurrentLongitude();
		Double latitude = Locator.getCurrentLatitude();
		
		// Both values must be set, because location() throws on a null coordinate.
		if (longitude != null && latitude != null) {
			return location(longitude, latitude);
		}
		return null;
	}
	
	public static String formatGEO(double geo) {
		// Replaces any comma with a dot, so the returned text uses a dot as its decimal separator.
		return String.valueOf(geo).replace(",", ".");
	}
	
	public static String fmtDistance(Float distance) {
		if (distance == null) {
			return "";
		}
		// Distances under 1000 m are shown in metres and others in kilometres, e.g. 1500 becomes
		// 1.5 km before it is formatted with the ###0 pattern.
		return distance < 1000 ? fmtDistanceM(distance) : fmtDistanceKM(distance);
	}
	
	public static String fmtDistanceKM(Float distance) {
		if (distance == null) {
			return "";
		}
		return StringUtils.fmtNumber(m2km(distance), "###0") + " km";
	}

	public static String fmtDistanceM(Float distance) {
		if (distance == null) {
			return "";
		}
		return StringUtils.fmtNumber(distance, "###0") + " m";
	}

	/**
	 * Takes longitude first and then latitude, the reverse of the setter order below.
	 */
	public static Location location(Double longitude, Double latitude) {
		if (longitude == null || latitude == null) {
			throw new IllegalArgumentException("longitude and latitude must be both defined [" + longitude + "," + latitude + "]");
		}
		Location targetLocation = new Location("");
		targetLocation.setLatitude(latitude);
		targetLocation.setLongitude(longitude);
		return targetLocation;
	}
	
	public static Location location(Float longitude, Float latitude) {
		if (longitude == null || latitude == null) {
			throw new IllegalArgumentException("longitude and latitude must be both defined [" + longitude + "," + latitude + "]");
		}
		// Primitive doubles box to Double, so this resolves to the Double overload instead of
		// calling itself.
		return location(longitude.doubleValue(), latitude.doubleValue());
	}
	
	public static float distance(Location currentLocation, Location targetLocation) {
		// Distance in metres, as computed by Location.distanceTo.
		return currentLocation.distanceTo(targetLocation);
	}

	/**
	 * Returns null until a current position is known.
	 */
	public static Float distance(Location targetLocation) {
		Location currentLocation = getCurrentLocation();
		if (currentLocation == null) {
			return null;
		}
		return distance(currentLocation, targetLocation);
	}

	public static Float distance(Double longitude, Double latitude) {
		if (longitude != null && latitude != null) {
			Location targetLocation = location(longitude, latitude);
			return distance(targetLocation);
		}
		return null;
	}

	public static Float distance(Float longitude, Float latitude) {
		if (longitude != null && latitude != null) {
			// The primitive doubles box to Double, so the Double overload runs and returns null
			// when no current position exists.
			return distance(longitude.doubleValue(), latitude.doubleValue());
		}
		return null;
	}
	
	public static Float m2km(Float m) {
		return m == null ? null : m / 1000f;
	}

	public static Float km2m(Float km) {
		return km == null ? null : km * 1000f;
	}

}
