package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.elvelix.entity.Poi;
import com.elvelix.entity.PoiDao;
import com.elvelix.fragments.AugmentedRealityFragment;
import com.elvelix.wine_trails.MainActivity;

import cz.jalmevel.augmented_reality.DefaultInfoView;
import cz.jalmevel.augmented_reality.DefaultMarkerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ArTest {

    /**
     * At Hotel Vltava View, camera upright towards 335°: Charles Bridge ahead gets a marker with its
     * name; turned round to 155°, the bridge is behind and has none.
     */
    private ShadowSensorManager sensors;
    private Sensor accelerometer;
    private Sensor magnetometer;

    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Camera camera = Camera.open(); // the device camera's view angles
        camera.getParameters().set("horizontal-view-angle", "60");
        camera.getParameters().set("vertical-view-angle", "45");
        camera.release();
    }

    @Test
    public void poiAheadGetsAMarkerAndOneBehindDoesNot() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        String arRow = launcher.getString(R.string.drawer_augmented_reality);
        Screens.clickRow((ListView) launcher.findViewById(R.id.fragment_navigation_drawer_listview), arRow);
        assertNull("with no city chosen yet the row leads to the city list", shadowOf(launcher).getNextStartedActivity());
        Application.App.setThemeGuid(1);

        Intent intent = Screens.fromDrawer(arRow,
                AugmentedRealityActivity.class);
        ActivityController<AugmentedRealityActivity> controller = Robolectric.buildActivity(AugmentedRealityActivity.class, intent).create();
        AugmentedRealityActivity ar = controller.get();
        AugmentedRealityFragment fragment = show(controller, 50.083, 14.413);

        face(335);
        assertEquals("[Charles Bridge]", shown(fragment).toString());
        View preview = fragment.getView().findViewById(R.id.fragment_ar_base_2_texture);
        ViewGroup screen = (ViewGroup) preview.getParent(); // the markers' frame is drawn over the camera preview
        assertTrue(screen.indexOfChild(preview) < screen.indexOfChild(fragment.frame));
        assertNull("full screen, the labels placed by the display's size", ar.getActionBar());

        face(312); // towards the castle, the farthest POI: the radar's range
        assertEquals("[Charles Bridge, Prague Castle]", shown(fragment).toString());

        face(155);
        assertEquals("[]", shown(fragment).toString());

        // facing north, the four POIs east-north-east are on the radar's right, bridge and castle on its left
        face(0);
        assertEquals(Arrays.asList(2, 4), radarSides(fragment.getView().findViewById(R.id.view_default_radar_radar)));

        Configuration portrait = new Configuration(ar.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        assertTrue("turning to portrait closes the landscape-only screen", ar.isFinishing());
    }

    /**
     * In a city whose one placed POI is Prague Castle, 100 m ahead: facing it upright, its marker is
     * full size; raising the camera by 10° moves the marker down by 10° of the view's 45° at once.
     */
    @Test
    public void aLonePoiAheadHasAFullSizeMarkerThatSinksAsTheCameraRises() throws Exception {
        Application.App.setThemeGuid(1);
        PoiDao poiDao = Application.App.getDB().newSession().getPoiDao();
        for (Poi poi : Application.App.getDB().newSession().getThemeDao().load(1L).getThemePois()) {
            if (poi.getGuid() != 100L) {
                poi.setLatitude(null);
                poi.setLongitude(null);
                poiDao.update(poi);
            }
        }
        AugmentedRealityFragment fragment = show(Robolectric.buildActivity(AugmentedRealityActivity.class,
                AugmentedRealityActivity.getIntent(RuntimeEnvironment.getApplication())).create(), 50.0894, 14.4005);
        hold(0, 0, 2);
        DefaultMarkerView marker = marker(fragment);
        assertEquals(fragment.getResources().getDimensionPixelSize(cz.jalmevel.augmented_reality.R.dimen.default_marker_width),
                marker.findViewById(cz.jalmevel.augmented_reality.R.id.view_default_marker_icon).getLayoutParams().width);
        int upright = ((ViewGroup.MarginLayoutParams) marker.getLayoutParams()).topMargin;

        hold(0, 10, 2); // Core follows the two newest readings for the camera's height
        int raised = ((ViewGroup.MarginLayoutParams) marker.getLayoutParams()).topMargin;
        assertEquals(10 / 45.0 * fragment.frame.getHeight(), raised - upright, 3);
    }

    /** Starts the AR screen with the user at the position and the two motion sensors it reads; returns its fragment. */
    private AugmentedRealityFragment show(ActivityController<AugmentedRealityActivity> controller, double latitude, double longitude) {
        AugmentedRealityActivity ar = controller.get();
        ShadowLocationManager locations = shadowOf((LocationManager) ar.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        sensors = shadowOf((SensorManager) ar.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();
        return (AugmentedRealityFragment) ar.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Holds the device upright, its camera towards the heading (degrees from north). */
    private void face(double degrees) throws Exception {
        hold(degrees, 0, 10); // Core averages the last 10 readings
    }

    /**
     * Sends as many accelerometer and magnetometer readings as given of the device held with its
     * camera towards the heading and raised by the pitch (degrees), then lets the markers move.
     */
    private void hold(double degrees, double pitchDegrees, int readings) throws Exception {
        double heading = Math.toRadians(degrees);
        double pitch = Math.toRadians(pitchDegrees);
        for (int i = 0; i < readings; i++) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {0f, (float) (9.81 * Math.cos(pitch)), (float) (-9.81 * Math.sin(pitch))}).build());
            // a field 20 north and 40 down, in the device's axes
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(new float[] {(float) (-20 * Math.sin(heading)),
                            (float) (-20 * Math.cos(heading) * Math.sin(pitch) - 40 * Math.cos(pitch)),
                            (float) (-20 * Math.cos(heading) * Math.cos(pitch) + 40 * Math.sin(pitch))}).build());
        }
        for (int i = 0; i < 10; i++) { // Core's timer lays the markers out every 50 ms
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
    }

    /** How many radar points are drawn left and right of the radar's centre, the radar turned with the heading. */
    private static List<Integer> radarSides(ViewGroup radar) {
        int left = 0;
        int right = 0;
        double turn = Math.toRadians(radar.getRotation());
        for (int i = 0; i < radar.getChildCount(); i++) {
            FrameLayout.LayoutParams point = (FrameLayout.LayoutParams) radar.getChildAt(i).getLayoutParams();
            double x = point.leftMargin + point.width / 2.0 - radar.getLayoutParams().width / 2.0;
            double y = point.topMargin + point.height / 2.0 - radar.getLayoutParams().height / 2.0;
            double drawnX = x * Math.cos(turn) - y * Math.sin(turn);
            left += drawnX < -1 ? 1 : 0;
            right += drawnX > 1 ? 1 : 0;
        }
        return Arrays.asList(left, right);
    }

    /** The one marker on screen. */
    private static DefaultMarkerView marker(AugmentedRealityFragment fragment) {
        DefaultMarkerView marker = null;
        for (int i = 0; i < fragment.frame.getChildCount(); i++) {
            if (fragment.frame.getChildAt(i) instanceof DefaultMarkerView) {
                assertNull(marker);
                marker = (DefaultMarkerView) fragment.frame.getChildAt(i);
            }
        }
        assertNotNull(marker);
        return marker;
    }

    /** The names of the POIs with a marker on screen; each marker gets its info box here. */
    private static List<String> shown(AugmentedRealityFragment fragment) {
        List<String> names = new ArrayList<String>();
        int markers = 0;
        for (int i = 0; i < fragment.frame.getChildCount(); i++) {
            View child = fragment.frame.getChildAt(i);
            if (child instanceof DefaultMarkerView) {
                markers++;
            } else if (child instanceof DefaultInfoView) {
                names.add(String.join("", Screens.texts(child)));
            }
        }
        assertEquals(names.size(), markers);
        return names;
    }
}
