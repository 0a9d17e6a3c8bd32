package com.elvelix;

import static org.junit.Assert.assertEquals;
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

import com.elvelix.fragments.AugmentedRealityFragment;
import com.elvelix.wine_trails.MainActivity;

import cz.jalmevel.augmented_reality.DefaultInfoView;
import cz.jalmevel.augmented_reality.DefaultMarkerView;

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
    @Test
    public void poiAheadGetsAMarkerAndOneBehindDoesNot() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Camera camera = Camera.open(); // the device camera's view angles
        camera.getParameters().set("horizontal-view-angle", "60");
        camera.getParameters().set("vertical-view-angle", "45");
        camera.release();
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        String arRow = launcher.getString(R.string.drawer_augmented_reality);
        Screens.clickRow((ListView) launcher.findViewById(R.id.fragment_navigation_drawer_listview), arRow);
        assertNull("with no city chosen yet the row leads to the city list", shadowOf(launcher).getNextStartedActivity());
        Application.App.setThemeGuid(1);

        Intent intent = Screens.fromDrawer(arRow,
                AugmentedRealityActivity.class);
        ActivityController<AugmentedRealityActivity> controller = Robolectric.buildActivity(AugmentedRealityActivity.class, intent).create();
        AugmentedRealityActivity ar = controller.get();

        ShadowLocationManager locations = shadowOf((LocationManager) ar.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.083);
        here.setLongitude(14.413);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ShadowSensorManager sensors = shadowOf((SensorManager) ar.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        controller.start().resume().visible();
        ShadowLooper.idleMainLooper();
        AugmentedRealityFragment fragment = (AugmentedRealityFragment) ar.getSupportFragmentManager().findFragmentById(R.id.container);

        face(sensors, accelerometer, magnetometer, 335);
        assertEquals("[Charles Bridge]", shown(fragment).toString());
        View preview = fragment.getView().findViewById(R.id.fragment_ar_base_2_texture);
        ViewGroup screen = (ViewGroup) preview.getParent(); // the markers' frame is drawn over the camera preview
        assertTrue(screen.indexOfChild(preview) < screen.indexOfChild(fragment.frame));
        assertNull("full screen, the labels placed by the display's size", ar.getActionBar());

        face(sensors, accelerometer, magnetometer, 312); // towards the castle, the farthest POI: the radar's range
        assertEquals("[Charles Bridge, Prague Castle]", shown(fragment).toString());

        face(sensors, accelerometer, magnetometer, 155);
        assertEquals("[]", shown(fragment).toString());

        // facing north, the four POIs east-north-east are on the radar's right, bridge and castle on its left
        face(sensors, accelerometer, magnetometer, 0);
        assertEquals(Arrays.asList(2, 4), radarSides(fragment.getView().findViewById(R.id.view_default_radar_radar)));

        Configuration portrait = new Configuration(ar.getResources().getConfiguration());
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        assertTrue("turning to portrait closes the landscape-only screen", ar.isFinishing());
    }

    /** Holds the device upright, its camera towards the heading (degrees from north). */
    private static void face(ShadowSensorManager sensors, Sensor accelerometer, Sensor magnetometer, double degrees) throws Exception {
        double heading = Math.toRadians(degrees);
        for (int i = 0; i < 10; i++) { // Core averages the last 10 readings
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                    .setValues(new float[] {0f, 9.81f, 0f}).build());
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(magnetometer)
                    .setValues(new float[] {(float) (-20 * Math.sin(heading)), -40f, (float) (-20 * Math.cos(heading))}).build());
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
