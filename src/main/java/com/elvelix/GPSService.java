/*
 * Background service that marks points of interest as visited from location updates.
 * onStartCommand connects the location client, and onConnected then records the last known
 * position and requests low-power updates every ten seconds. Each update goes to
 * onLocationChanged, which loads POIs inside a one-degree box around the position and measures the
 * exact distance to each. Every POI within 100 m gets the current time as its visited date, and a
 * toast appears the first time a POI is reached. onDestroy removes the update request and
 * disconnects.
 */
package com.elvelix;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import com.elvelix.entity.Poi;
import com.elvelix.entity.PoiDao;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Service getting your GPS location. If user's current location difference to
 * any POI's location is under 100m, user just visited that POI.
 */
public class GPSService extends Service implements LocationListener,
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener {

    /**
     * Created in onCreate but connected only in onStartCommand.
     */
    private LocationClient locationClient;
    private LocationRequest locationRequest;
    /**
     * The latest known position; it is null until the client connects, and getLastLocation can
     * itself return null.
     */
    private Location location;
    /**
     * Half-width of the pre-filter box in degrees. A degree of latitude is roughly 111 km, so the
     * box is far wider than the 100 m test and only narrows the rows before exact distances are
     * computed.
     */
    private static final double LATITUDE_RANGE = 1.0;
    private static final double LONGITUDE_RANGE = 1.0;
    /**
     * In metres; public so other code can use the same threshold.
     */
    public static final float MIN_VISITED_DISTANCE = 100;

    @Override
    public void onCreate() {
        super.onCreate();
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_LOW_POWER);
        // Both are 10000 ms, so updates arrive no more often than every ten seconds.
        locationRequest.setInterval(1000 * 10);
        locationRequest.setFastestInterval(1000 * 10);

        locationClient = new LocationClient(this, this, this);
        location = null;

    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        Log.i("GPSTracker", "onStartCommand");
        locationClient.connect();
        // Asks the system to restart the service if it is killed; each start calls connect again.
        return Service.START_STICKY;
    }

    /**
     * Stops the updates onConnected asked for and lets the client go, so no position reaches a
     * stopped service.
     */
    @Override
    public void onDestroy() {
        if (locationClient.isConnected()) {
            locationClient.removeLocationUpdates(this);
        }
        locationClient.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        // Only started, never bound, so binding returns no interface.
        return null;
    }

    @Override
    public void onConnectionFailed(final ConnectionResult result) {

    }

    @Override
    public void onConnected(final Bundle connectionHint) {
        location = locationClient.getLastLocation();
        locationClient.requestLocationUpdates(locationRequest, this);

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onLocationChanged(final Location location) {
        this.location = location;
        // A fresh DAO session is opened for every location update.
        PoiDao poiDao = Application.App.getDB().newSession().getPoiDao();
        // get pois within the latitude and longitude range around user's location
        String query = "WHERE (T.'LATITUDE' > " + Double.toString(
                location.getLatitude() - LATITUDE_RANGE)
                + ") AND (T.'LATITUDE' < " + Double.toString(
                        location.getLatitude() + LATITUDE_RANGE)
                + ") AND (T.'LONGITUDE' > " + Double.toString(
                        location.getLongitude() - LONGITUDE_RANGE)
                + ") AND (T.'LONGITUDE' < " + Double.toString(
                        location.getLongitude() + LONGITUDE_RANGE)
                + ")";
        List<Poi> pois = poiDao.queryRaw(query);
        Location poiLocation;

        // iterate through fetched pois and set visistedate
        for (Poi poi : pois) {
            // The provider name is only a label on a Location built from stored coordinates.
            poiLocation = new Location("reverseGeocoded");
            // The coordinates pass through float, which loses well under a metre at typical
            // latitudes, little against the 100 m threshold.
            poiLocation.setLatitude(poi.getLatitude().floatValue());
            poiLocation.setLongitude(poi.getLongitude().floatValue());

            if (location.distanceTo(poiLocation) <= MIN_VISITED_DISTANCE) {
                // display alert if and only if visitedate was NULL
                if (poi.getVisitedDate() == null) {
                    String text = getString(R.string.you_just_visited) + " "
                            + poi.getName();
                    Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
                }
                Date visitedDate = Calendar.getInstance().getTime();
                poi.setVisitedDate(visitedDate);
                poiDao.update(poi);
            }

        }
    }

    /**
     * Package-private accessor that returns null before the first position is known.
     */
    Location getLocation() {
        return location;
    }

}
