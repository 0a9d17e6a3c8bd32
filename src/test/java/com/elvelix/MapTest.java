/*
 * Drives the app's map screens under Robolectric and checks what the map shows: POI markers, the
 * GPX track of a tour part, where tiles come from, and the zoom limit. A test sets the theme guid,
 * may change database rows through fresh DAO sessions, and then builds the activity, so the screen
 * reads the changed values. Idling the main looper lets posted work such as adding markers run
 * before the map is read. mapOf reaches the extended map by going from the activity's container
 * fragment to its child map fragment. Tests that need remote data start WebServices, and offline
 * tests clear the active network.
 */
package com.elvelix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.SupportMapFragment;
import com.elvelix.entity.Poi;
import com.elvelix.entity.TourPart;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import org.importer.StorageHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import webserver.WebServices;

/**
 * The Robolectric runner lets activities, fragments, the main looper and system services run on
 * the JVM, and shadowOf reaches their test hooks.
 */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** The map action of the city screen shows one marker per POI of the city; a tap on one opens it. */
    @Test
    public void poiMapFromCityScreenShowsEveryPoiAndOpensTheTappedOne() {
        Application.App.setThemeGuid(1);
        // setup() takes the activity through its start-up callbacks, so the menu item can be
        // handed straight to onOptionsItemSelected.
        CityDetailActivity city = Robolectric.buildActivity(CityDetailActivity.class).setup().get();
        city.onOptionsItemSelected(new RoboMenuItem(R.id.action_detail_map));
        Intent mapIntent = shadowOf(city).getNextStartedActivity();
        assertEquals(PoisMapActivity.class.getName(), mapIntent.getComponent().getClassName());

        // The map screen is built from the very intent the city screen started, so it receives the
        // same extras.
        PoisMapActivity activity = Robolectric.buildActivity(PoisMapActivity.class, mapIntent).setup().get();
        ShadowLooper.idleMainLooper();
        GoogleMap map = mapOf(activity);

        List<String> shown = new ArrayList<String>();
        for (Marker marker : map.getMarkers()) {
            shown.add(marker.getTitle());
        }
        List<String> expected = new ArrayList<String>();
        for (Poi poi : Application.App.getDB().newSession().getThemeDao().load(1L).getThemePois()) {
            expected.add(poi.getName());
        }
        // Both lists are sorted before comparing, so marker order does not matter, but a missing
        // or duplicated marker still fails.
        Collections.sort(shown);
        Collections.sort(expected);
        assertEquals(expected, shown);

        Marker bridge = markerTitled(map, "Charles Bridge");
        // The test taps the marker and then its info window before it reads the started intent, so
        // the check holds whichever tap starts the detail screen.
        map.performMarkerClick(bridge);
        map.performInfoWindowClick(bridge);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailPOIActivity.class.getName(), opened.getComponent().getClassName());
        // With a default of 0, a missing extra fails instead of matching by chance.
        assertEquals(101L, opened.getLongExtra("POI_GUID", 0));
    }

    /** A tour part's map draws its GPX track (the saved file, else its URL) as one polyline, in order. */
    @Test
    public void tourPartMapDrawsItsGpxTrackInOrder() throws Exception {
        Application.App.setThemeGuid(1);
        // Each pair is latitude, longitude in track order. Part 500 reads its track from its
        // stored path.
        assertTrack(500, new double[][] {{50.0875, 14.4213}, {50.0860, 14.4160}, {50.0865, 14.4114}, {50.0880, 14.4040}, {50.0903, 14.4005}});

        // Part 502 is pointed at an HTTP URL, so the local server must be up before the map
        // fetches the file.
        WebServices.start();
        Application.App.setThemeGuid(2);
        TourPart part = Application.App.getDB().newSession().getTourPartDao().load(502L);
        part.setGpxPath("http://data.travel-portal.example/gpx/petrov.gpx");
        // The URL is saved before assertTrack builds the activity, so the screen loads the URL and
        // not the stored path.
        Application.App.getDB().newSession().getTourPartDao().update(part);
        assertTrack(502, new double[][] {{49.1910, 16.6075}, {49.1925, 16.6030}, {49.1944, 16.5994}});
    }

    /** With the first stop visited, the bar on the pager's first page shows the way to the second, also after coming back to the map. */
    @Test
    public void tourPartMapFollowsTheUserTowardsTheNextUnvisitedStop() {
        // Location permission is granted first, so the map screen can use the fix from locateAt
        // without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Application.App.setThemeGuid(1);
        // Marking 102 visited leaves 101 as the first unvisited stop of part 500.
        Poi first = Application.App.getDB().newSession().getPoiDao().load(102L); // part 500: 102, then 101
        first.setVisitedDate(new Date());
        Application.App.getDB().newSession().getPoiDao().update(first);
        ActivityController<TourDetailMapActivity> controller = Robolectric.buildActivity(TourDetailMapActivity.class,
                TourDetailMapActivity.getIntent(RuntimeEnvironment.getApplication(), 500)).setup();
        // Pausing and resuming before the fix arrives means the bar is checked after a resume and
        // not only after the first start.
        controller.pause().resume(); // back from a POI's detail
        Screens.locateAt(50.0870, 14.4164);
        ShadowLooper.idleMainLooper();

        // The bar is looked up inside the page tagged "myview0", so no other page's bar is read.
        ProgressBar track = controller.get().getWindow().getDecorView().findViewWithTag("myview0").findViewById(R.id.dialog_tour_detail_pois_track);
        assertEquals(View.VISIBLE, track.getVisibility());
        // Progress is compared as a fraction of max, 0.5 give or take 0.1, so the check holds
        // whatever scale max uses.
        assertEquals(0.5, track.getProgress() / (double) track.getMax(), 0.1);
    }

    /**
     * The caller sets the theme first. Any wait or interrupt error from waitFor reaches the test.
     */
    private static void assertTrack(long tourPartGuid, double[][] track) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(TourDetailMapActivity.class,
                TourDetailMapActivity.getIntent(RuntimeEnvironment.getApplication(), tourPartGuid)).setup().get();
        GoogleMap map = mapOf((FragmentActivity) activity);
        // waitFor sleeps 100 ms and idles the looper up to 100 times, so a track not drawn within
        // about 10 s fails.
        Screens.waitFor(() -> map.getPolylines().size() > 0); // the track is read in the background

        // Exactly one polyline is expected, so drawing the track twice fails here.
        assertEquals(1, map.getPolylines().size());
        List<LatLng> points = map.getPolylines().get(0).getPoints();
        // The sizes are checked first, so the loop below never reads past the drawn points.
        assertEquals(track.length, points.size());
        for (int i = 0; i < track.length; i++) {
            // Each point must match to 1e-6 degrees in both latitude and longitude.
            assertArrayEquals(track[i], new double[] {points.get(i).latitude, points.get(i).longitude}, 1e-6);
        }
    }

    /** The map's tiles come from the city's .mbtiles file where it has them, else from the online tiles. */
    @Test
    public void mapTilesComeFromTheCitysMbtilesFirstThenOnline() throws Exception {
        WebServices.start();
        Application.App.setThemeGuid(1);
        // The .mbtiles file is an SQLite database written at the city's map path before the
        // activity opens, so the tile provider finds it.
        File file = StorageHelper.getInstance().saveFile("Caches/prague.mbtiles", 0); // the city's detail map path
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE tiles (zoom_level INTEGER, tile_column INTEGER, tile_row INTEGER, tile_data BLOB)");
        ContentValues row = new ContentValues();
        row.put("zoom_level", 3);
        row.put("tile_column", 4);
        row.put("tile_row", 5); // TMS row of map row 2 at zoom 3
        row.put("tile_data", new byte[] {7, 7, 7});
        db.insert("tiles", null, row);
        // The database is closed so the row is written before the map opens the file.
        db.close();

        PoisMapActivity activity = Robolectric.buildActivity(PoisMapActivity.class,
                PoisMapActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        ShadowLooper.idleMainLooper();
        // The first tile overlay is the one that is checked.
        TileProvider tiles = mapOf(activity).getTileOverlays().get(0).getTileProvider();

        // In getTile(x 4, y 2, zoom 3), TMS rows count from the bottom, so y 2 becomes 2^3 − 1 − 2
        // = 5, the stored row, and its blob comes back byte for byte.
        assertArrayEquals(new byte[] {7, 7, 7}, tiles.getTile(4, 2, 3).data);
        // y 3 becomes TMS row 4, which the file lacks, so this tile must come from online.
        Tile online = tiles.getTile(4, 3, 3);
        assertNotNull(online.data);
        // A PNG file starts with byte 0x89 followed by the ASCII letters PNG, so bytes 1 to 3
        // identify a PNG image.
        assertEquals("PNG", new String(Arrays.copyOfRange(online.data, 1, 4), "US-ASCII"));
    }

    /** Offline with no map downloaded, the tiles come from the preview map in the assets. */
    @Test
    public void offlineWithNothingDownloadedTheTilesComeFromTheAssetsPreview() throws Exception {
        // A null active network makes the app see no connection.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Application.App.setThemeGuid(1);
        PoisMapActivity activity = Robolectric.buildActivity(PoisMapActivity.class,
                PoisMapActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        TileProvider tiles = mapOf(activity).getTileOverlays().get(0).getTileProvider();

        // The asset path is zoom/x/y, so it names the same tile as getTile(276, 173, 9), and the
        // bytes must be identical.
        try (InputStream prague = activity.getAssets().open("map_preview/9/276/173.png")) {
            assertArrayEquals(prague.readAllBytes(), tiles.getTile(276, 173, 9).data);
        }
    }

    /** Once the map has fitted its markers, a zoom past the tiles' range (the preview's 8 to 11) is pulled back. */
    @Test
    public void afterTheFitAZoomPastTheTilesIsPulledBack() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Application.App.setThemeGuid(1);
        PoisMapActivity activity = Robolectric.buildActivity(PoisMapActivity.class,
                PoisMapActivity.getIntent(RuntimeEnvironment.getApplication())).setup().get();
        ShadowLooper.idleMainLooper();
        GoogleMap map = mapOf(activity);

        // The first idle lets the fit run. The zoom is then pushed to 15, and the second idle lets
        // the map react.
        map.moveCamera(CameraUpdateFactory.zoomTo(15));
        ShadowLooper.idleMainLooper();
        // A delta of 0 requires exactly 11, the top zoom of the preview tiles.
        assertEquals(11f, map.getCameraPosition().zoom, 0);
    }

    /**
     * The screen fragment in R.id.container holds the map fragment as a child in
     * R.id.map_container. A missing fragment here ends in a NullPointerException.
     */
    private static GoogleMap mapOf(FragmentActivity activity) {
        Fragment screen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        SupportMapFragment mapFragment = (SupportMapFragment) screen.getChildFragmentManager().findFragmentById(R.id.map_container);
        return mapFragment.getExtendedMap();
    }

    /**
     * Returns the first marker whose title equals the text. equals is called on the argument, so a
     * marker with no title is skipped. If none matches, it fails with the title in the message.
     */
    private static Marker markerTitled(GoogleMap map, String title) {
        for (Marker marker : map.getMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        throw new AssertionError("no marker " + title);
    }
}
