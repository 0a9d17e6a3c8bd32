package com.elvelix.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

/**
 * Tracks the device location through Android's LocationManager. It is a Service by type but is
 * used as a plain object: new GPSTracker(context) starts listening to the GPS and network
 * providers and seeds the location with their last known fix (GPS first); stopUsingGPS() ends
 * the updates. Until a fix is known, latitude and longitude are 0.
 */
public class GPSTracker extends Service implements LocationListener {

	// The minimum distance (m) and time (ms) between location updates
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 10;
	private static final long MIN_TIME_BW_UPDATES = 1000 * 30;

	private final Context mContext;
	private final LocationManager locationManager;

	private Location location;
	private double latitude;
	private double longitude;

	public GPSTracker(Context context) {
		mContext = context;
		locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		startUsingGPS();
	}

	private void startUsingGPS() {
		Location gpsLocation = listenTo(LocationManager.GPS_PROVIDER);
		Location networkLocation = listenTo(LocationManager.NETWORK_PROVIDER);
		setLocation(gpsLocation != null ? gpsLocation : networkLocation);
	}

	/**
	 * Registers for updates of the provider and returns its last known location.
	 */
	private Location listenTo(String provider) {
		locationManager.requestLocationUpdates(provider, MIN_TIME_BW_UPDATES,
				MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
		return locationManager.getLastKnownLocation(provider);
	}

	private void setLocation(Location newLocation) {
		if (newLocation == null)
			return;
		location = newLocation;
		latitude = newLocation.getLatitude();
		longitude = newLocation.getLongitude();
	}

	/**
	 * The latest known location, or null when none is known yet.
	 */
	public Location getLocation() {
		return location;
	}

	/**
	 * True once a location is known.
	 */
	public boolean canGetLocation() {
		return location != null;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/**
	 * Stops the location updates.
	 */
	public void stopUsingGPS() {
		locationManager.removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		setLocation(location);
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
