// Stand-in for Google Play services location (com.google.android.gms.location.LocationClient),
// served in no usable form: it delivers the positions Android's location service gives. A
// high-accuracy request listens to the GPS and network providers, any other to the network
// provider (or to every provider where the device has no network provider).
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.List;

public class LocationClient implements GooglePlayServicesClient {

    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private LocationManager locationManager;

    public LocationClient(Context context, ConnectionCallbacks connectionCallbacks,
                          OnConnectionFailedListener connectionFailedListener) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
        this.connectionFailedListener = connectionFailedListener;
    }

    /** Connects at once; a device without a location service fails the connection. */
    @Override
    public void connect() {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            connectionFailedListener.onConnectionFailed(new ConnectionResult());
        } else {
            connectionCallbacks.onConnected(null);
        }
    }

    /** The newest last known position of any provider, or null. */
    public Location getLastLocation() {
        Location best = null;
        try {
            for (String provider : locationManager.getAllProviders()) {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        return best;
    }

    /** Positions arrive on the main thread, at most once per fastest interval. */
    public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
        android.location.LocationListener androidListener = new android.location.LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(location);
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
        for (String provider : providersFor(request)) {
            locationManager.requestLocationUpdates(provider, request.getFastestInterval(), 0,
                    androidListener, Looper.getMainLooper());
        }
    }

    private List<String> providersFor(LocationRequest request) {
        List<String> all = locationManager.getAllProviders();
        List<String> chosen = new ArrayList<String>();
        if (request.getPriority() == LocationRequest.PRIORITY_HIGH_ACCURACY && all.contains(LocationManager.GPS_PROVIDER)) {
            chosen.add(LocationManager.GPS_PROVIDER);
        }
        if (all.contains(LocationManager.NETWORK_PROVIDER)) {
            chosen.add(LocationManager.NETWORK_PROVIDER);
        }
        if (chosen.isEmpty()) {
            chosen.addAll(all);
        }
        return chosen;
    }
}
