/*
 * Runs the app's launcher activity under Robolectric and takes the service start it records. It
 * then builds that service from the same intent and feeds it simulated network fixes, reading each
 * POI's visit date from the database. walkTo moves the main looper's clock past the service's
 * request interval before each fix and drains the looper after it, so the service has handled the
 * fix before visited reads the date. A null date counts as not visited.
 */
package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.elvelix.wine_trails.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class VisitTest {

    /**
     * The launcher starts GPSService; a position 150 m from Prague Castle does not mark it visited,
     * one 60 m away does. Once the service is stopped, positions mark nothing.
     */
    @Test
    public void comingWithin100mOfAPoiMarksItVisited() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // The fixes built in walkTo come from the network provider, so that provider is the one
        // enabled.
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        Robolectric.buildActivity(MainActivity.class).setup();
        // Robolectric records a started service rather than running it, so the test builds
        // GPSService itself from the recorded intent.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(GPSService.class.getName(), service.getComponent().getClassName());
        ServiceController<GPSService> controller = Robolectric.buildService(GPSService.class, service).create().startCommand(0, 1);

        // One degree of latitude is about 111 km, so 0.00135° is about 150 m and 0.00054° about 60
        // m.
        walkTo(locations, 50.0903 + 0.00135, 14.4005); // 150 m north of the castle (100)
        assertNull(visited(100));

        walkTo(locations, 50.0903 + 0.00054, 14.4005); // 60 m north
        assertNotNull(visited(100));
        assertEquals(app.getString(R.string.you_just_visited) + " Prague Castle", ShadowToast.getTextOfLatestToast());
        assertNull(visited(101)); // Charles Bridge, about 800 m away

        // onDestroy runs here, so the fix that follows must leave POI 101 unvisited.
        controller.destroy();
        walkTo(locations, 50.0865, 14.4114); // on Charles Bridge
        assertNull(visited(101));
    }

    private static void walkTo(ShadowLocationManager locations, double latitude, double longitude) {
        ShadowLooper.idleMainLooper(11, TimeUnit.SECONDS); // the service asks for a fix every 10 s
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // Accuracy, wall time and elapsed realtime are all set, as Android requires of a complete
        // location.
        location.setAccuracy(20);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        locations.simulateLocation(location);
        ShadowLooper.idleMainLooper();
    }

    private static java.util.Date visited(long poiGuid) {
        return Application.App.getDB().newSession().getPoiDao().load(poiGuid).getVisitedDate();
    }
}
