/*
 * Drives library classes one at a time under Robolectric through their public calls. Each test
 * builds its own activity or context, acts, and checks the outcome through Robolectric shadows,
 * the database or the files written. Work that ends on other threads, such as image loading and
 * HTTP gets, is awaited by loops that sleep and then idle the main looper, giving up after about
 * ten seconds. The action tests go through runGet and then resultOf, which share the static
 * requestCode, so resultOf must read the screen from the latest runGet.
 */
package cz.jalmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.location.Location;
import android.net.Uri;
import android.location.LocationManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.db.DB;
import com.elvelix.entity.Content;
import com.elvelix.entity.DaoSession;
import com.elvelix.utils.DataUtils;
import com.sun.net.httpserver.HttpServer;

import de.greenrobot.dao.AbstractDao;

import cz.jalmevel.action.ActionResult;
import cz.jalmevel.action.ActionResultHandler;
import cz.jalmevel.action.ActionService;
import cz.jalmevel.augmented_reality.ARExampleFragment;
import cz.jalmevel.augmented_reality.Annotation;
import cz.jalmevel.augmented_reality.CircleTestingPoi;
import cz.jalmevel.augmented_reality.DefaultInfoView;
import cz.jalmevel.location.Locator;
import cz.jalmevel.picasso.PicassoDiskCache;
import cz.jalmevel.preferences.AbstractPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * The parts of the bundled library that the app does not reach yet, each through its public calls.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryPartsTest {

    @Test
    public void locatorTakesTheNewerLastPositionFollowsUpdatesAndStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShadowLocationManager locations = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Both last positions are known; the network one has the later time (2000 against 1000),
        // and the assertions below show that startTracking takes it.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, location(LocationManager.GPS_PROVIDER, 50.08, 14.42, 1000));
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location(LocationManager.NETWORK_PROVIDER, 49.19, 16.61, 2000));

        Locator.startTracking(activity);
        try {
            assertEquals(49.19, Locator.getCurrentLatitude(), 1e-9);
            assertEquals(16.61, Locator.getCurrentLongitude(), 1e-9);

            // A GPS update with a still later time replaces the position once the looper delivers
            // it.
            locations.simulateLocation(location(LocationManager.GPS_PROVIDER, 50.0, 15.0, 100000));
            ShadowLooper.idleMainLooper();
            assertEquals(50.0, Locator.getCurrentLatitude(), 1e-9);
            assertEquals(15.0, Locator.getCurrentLongitude(), 1e-9);
            // distance takes longitude first: (15.0, 50.0) is the current position itself, so the
            // result is about 0 m.
            assertEquals(0f, Locator.distance(15.0, 50.0), 1f);
        } finally {
            // stopTracking must leave no update listener registered, which the check below
            // confirms; finally makes it run even when an assertion fails.
            Locator.stopTracking(activity);
        }
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void preferencesStoreValuesAndCollectionsUnderTheirKeys() {
        Context context = RuntimeEnvironment.getApplication();
        AbstractPreferences prefs = new AbstractPreferences(context);
        prefs.putInteger("count", 5);
        prefs.putLongSet("ids", new HashSet<Long>(Arrays.asList(3L, 7L)));
        prefs.putIntList("order", Arrays.asList(2, 1));

        // A second instance over the same context reads what the first wrote, so values live in
        // shared storage and not in the instance.
        AbstractPreferences again = new AbstractPreferences(context);
        assertEquals(Integer.valueOf(5), again.getInteger("count"));
        // An unknown key gives null, not zero.
        assertNull(again.getInteger("missing"));
        assertEquals(new HashSet<Long>(Arrays.asList(3L, 7L)), again.getLongSet("ids", null));
        // The list comes back in the order stored, 2 then 1.
        assertEquals(Arrays.asList(2, 1), again.getIntList("order", null));

        // Storing a null collection removes the key, and the first instance sees that too; the set
        // call and the collection call share the key "ids".
        again.putLongCollection("ids", null);
        assertNull(prefs.getLongSet("ids", null));
    }

    @Test
    public void diskCacheReturnsAStoredBitmapAfterTheMemoryLevelIsCleared() {
        PicassoDiskCache cache = new PicassoDiskCache(RuntimeEnvironment.getApplication());
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        cache.set("http://images.example/a.png?w=4", bitmap);
        // clear empties only the memory level, so size drops to 0 while the stored copy stays.
        cache.clear();
        assertEquals(0, cache.size());

        // The memory miss falls back to the disk copy, decoded at its 4x3 size with its pixels,
        // and the hit goes back into memory, so size grows again.
        Bitmap back = cache.get("http://images.example/a.png?w=4");
        assertNotNull(back);
        assertEquals(4, back.getWidth());
        assertEquals(3, back.getHeight());
        assertEquals(Color.RED, back.getPixel(2, 1));
        assertTrue(cache.size() > 0);
        assertNull(cache.get("http://images.example/b.png"));
    }

    @Test
    public void imagesTheAppLoadsLandInTheFileCache() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File png = new File(activity.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageView view = new ImageView(activity);
        // The view gets a 40x40 size and is laid out before loading starts.
        activity.setContentView(view, new ViewGroup.LayoutParams(40, 40));
        ShadowLooper.idleMainLooper();

        DataUtils.loadImageIntoImageView(Uri.fromFile(png).toString(), view);
        File cacheDir = new File(activity.getFilesDir(), "Caches/" + PicassoDiskCache.FILESYSTEM_CACHE_PATH);
        // Up to 200 tries of 50 ms, about 10 s; each idle runs callbacks that the loading thread
        // posted to the main looper.
        for (int i = 0; i < 200 && (cacheDir.list() == null || cacheDir.list().length == 0); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one file, for the one image loaded.
        assertTrue(cacheDir.list() != null && cacheDir.list().length == 1);
    }

    @Test
    public void webViewFragmentShowsTheContentItIsGiven() {
        // The URL type loads the address as given.
        WebView url = showWebView("http://www.travel-guide.example/about.html", WebViewFragment.CONTENT_TYPE_URL);
        assertEquals("http://www.travel-guide.example/about.html", shadowOf(url).getLastLoadedUrl());

        WebView text = showWebView("Hello <b>Prague</b>", WebViewFragment.CONTENT_TYPE_TEXT);
        String html = shadowOf(text).getLastLoadDataWithBaseURL().data;
        // The text type wraps the text in an HTML page whose body ends with it; the page itself is
        // the failure message.
        assertTrue(html, html.contains("<body") && html.contains("Hello <b>Prague</b></body>"));
    }

    @Test
    public void arExampleShowsFiftyPoisAroundTheViewerWithTheirNames() {
        Camera camera = Camera.open(); // the device's camera, whose view angles the fragment reads
        camera.getParameters().set("horizontal-view-angle", "60");
        camera.getParameters().set("vertical-view-angle", "45");
        camera.release();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ARExampleFragment fragment = new ARExampleFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        List<CircleTestingPoi> pois = fragment.getPois();
        // Fifty POIs, numbered from 0 in their names; POI 0 lies north of the fragment's centre at
        // the same longitude, within 1e-4°.
        assertEquals(50, pois.size());
        assertEquals("Poi číslo 0", pois.get(0).toString());
        assertTrue(pois.get(0).latitude > ARExampleFragment.LATITUDE);
        assertEquals(ARExampleFragment.LONGITUDE, pois.get(0).longitude, 1e-4);

        List<Annotation> annotations = fragment.getAnnotations();
        assertEquals(50, annotations.size());
        // Annotations follow the POI order, so annotation 7 opens an info view with POI 7's name.
        DefaultInfoView info = fragment.addInfoView(annotations.get(7));
        assertEquals("Poi číslo 7", ((TextView) info.findViewById(cz.jalmevel.augmented_reality.R.id.view_default_info_text)).getText().toString());
    }

    @Test
    public void getActionReturnsTheBodiesOrTheHttpError() throws Exception {
        // Port 0 lets the system pick a free port, which is read back from getAddress below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = ("body of " + path).getBytes(StandardCharsets.UTF_8);
            // Every path answers "body of" plus the path, with 404 for paths under /missing and
            // 200 otherwise.
            exchange.sendResponseHeaders(path.startsWith("/missing") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Activity ok = runGet(null, base + "/check/en.json", base + "/feed/en.json");
            ActionResult result = resultOf(ok, Activity.RESULT_OK);
            // Both bodies come back in the order the URLs were given.
            assertEquals(Arrays.asList("body of /check/en.json", "body of /feed/en.json"), Arrays.asList(result.getData()));

            Activity missing = runGet(null, base + "/missing.json");
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(missing.getString(R.string.alertDialog_resourceNotFound), shadowOf(dialog).getMessage().toString());
            // Clicking the dialog's positive button finishes the screen with RESULT_CANCELED,
            // which resultOf then checks.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(resultOf(missing, Activity.RESULT_CANCELED).is(ActionResult.RESOURCE_NOT_FOUND));

            // a caller's result handler takes the error itself, or replaces its message
            Activity handled = runGet(ActionResultHandler.create().letMeHandle(ActionResult.RESOURCE_NOT_FOUND), base + "/missing.json");
            assertTrue(resultOf(handled, Activity.RESULT_CANCELED).is(ActionResult.RESOURCE_NOT_FOUND));
            // letMeHandle leaves the error to the caller: the latest dialog is still the one from
            // the previous get, so no new one was shown.
            assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
            // replaceMessage keeps the dialog but shows the given text.
            runGet(ActionResultHandler.create().replaceMessage(ActionResult.RESOURCE_NOT_FOUND, "Nothing there"), base + "/missing.json");
            assertEquals("Nothing there", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // A delay of 0 stops the server at once.
            server.stop(0);
        }
    }

    @Test
    public void dbGivesTheCheckUrlOfItsContentAndCleansEveryTable() {
        Context context = RuntimeEnvironment.getApplication();
        DaoSession session = Application.App.getDB().newSession();
        // Needs at least one Content row; its check URL is set and saved so that
        // DB.getCheckContentUrl reads it back.
        Content content = session.getContentDao().loadAll().get(0);
        content.setCheckContentUrl("http://data.travel-portal.example/check/en.json");
        session.getContentDao().update(content);
        assertEquals("http://data.travel-portal.example/check/en.json", DB.getCheckContentUrl(context));

        // After cleanDB a new session is opened, and each of the nine DAOs must count 0 rows; the
        // table name is the failure message.
        Application.App.getDB().cleanDB();
        session = Application.App.getDB().newSession();
        for (AbstractDao<?, ?> dao : Arrays.<AbstractDao<?, ?>>asList(session.getCardDao(), session.getContentDao(),
                session.getPeriodDao(), session.getPoiDao(), session.getTagDao(), session.getThemeDao(),
                session.getTourDao(), session.getTourPartDao(), session.getTourPartPoiDao())) {
            assertEquals(dao.getTablename(), 0, dao.count());
        }
        // With the content table empty, the method gives the feed URL instead.
        assertEquals("http://data.travel-portal.example/feed/en.json", DB.getCheckContentUrl(context));
    }

    /**
     * Only provider, position and time are set; in the Locator test the time alone decides which
     * last position is newer.
     */
    private static Location location(String provider, double latitude, double longitude, long time) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(time);
        return location;
    }

    private static WebView showWebView(String content, int type) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = WebViewFragment.newInstance(content, type);
        // commitNow adds the fragment at once, so its view exists when it is looked up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return (WebView) fragment.getView().findViewById(cz.garletra.R.id.webview);
    }

    /** Opens the action screen as the app does (ActionActivity.show) and waits for the action to end. */
    private static Activity runGet(ActionResultHandler handler, String... urls) throws InterruptedException {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        com.elvelix.ActionActivity.show(caller, "get", false, urls);
        // Robolectric records the start for result instead of launching it, so the test takes the
        // intent and request code and builds the screen from them below.
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        requestCode = started.requestCode;
        // A null handler leaves the screen's default error handling, with its dialog.
        started.intent.putExtra(ActionActivity.EXTRA_RESULT_HANDLER, handler);
        // Remembering the latest dialog before the screen runs lets the loop below tell when a new
        // one appears.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        Activity screen = Robolectric.buildActivity(com.elvelix.ActionActivity.class, started.intent).setup().get();
        // Waits up to 200 × 50 ms, about 10 s, until the screen finishes or shows a new dialog;
        // idling runs what the get posts back to the main looper.
        for (int i = 0; i < 200 && !screen.isFinishing() && ShadowAlertDialog.getLatestAlertDialog() == before; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return screen;
    }

    /**
     * Set by runGet and read by resultOf, so each resultOf belongs to the latest runGet.
     */
    private static int requestCode;

    /** The result the caller reads back from the finished action screen. */
    private static ActionResult resultOf(Activity screen, int resultCode) {
        assertTrue(screen.isFinishing());
        ActionService.removeListener((ActionActivity) screen); // as the finished screen's onDestroy does
        assertEquals(resultCode, shadowOf(screen).getResultCode());
        // The request code and the recorded result intent are turned into the ActionResult as a
        // calling activity would get them.
        return ActionActivity.onActionResult(requestCode, resultCode, shadowOf(screen).getResultIntent());
    }
}
