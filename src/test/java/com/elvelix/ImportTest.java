/*
 * Runs the Settings screen through the data update and the map download end to end. Each flow taps
 * a Settings entry and accepts the mobile-data prompt in confirmMobileDownload. runAction then
 * builds the ActionActivity that Settings asked for, polls it until it finishes, and passes its
 * result back to Settings. The tests check the database before and after through fresh
 * DaoSessions. setUp starts WebServices before Settings is built, so the import has a server to
 * reach.
 */
package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.elvelix.entity.Content;
import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Poi;
import com.elvelix.utils.DataUtils;

import cz.jalmevel.map.MBTilesTileProvider;
import cz.jalmevel.util.DBUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.importer.StorageHelper;

import webserver.WebServices;

/**
 * The import: Settings "update app" and "download maps" run ImportAction through ActionActivity
 * against the web stand-in's data server (feed stubs/webserver/data/feed/en.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ImportTest {

    /**
     * The one Settings activity per test: runAction takes the activity it started for result and
     * delivers the outcome back to it.
     */
    private Activity settings;

    @Before
    public void setUp() throws Exception {
        WebServices.start();
        Application.App.setThemeGuid(1);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void updateAddsChangesAndDeletesRowsAndTheScreensShowIt() throws Exception {
        // Preconditions the update must change: POI 111 exists and content row 1 carries the
        // update badge "1".
        assertNotNull(session().getPoiDao().load(111L));
        assertEquals("1", session().getContentDao().load(1L).getUpdateBadge());

        // Null means the action showed no error dialog of its own before finishing.
        assertNull(runUpdate());
        assertEquals("Data downloaded successfully", ShadowToast.getTextOfLatestToast());
        assertEquals("", session().getContentDao().load(1L).getUpdateBadge());

        List<String> sights = Screens.poiListTexts(4);
        assertTrue(sights.toString(), sights.contains("Charles Bridge and Bridge Towers"));
        // The old name is gone while the longer one is present, so the update changed the existing
        // bridge row rather than adding a second one.
        assertFalse(sights.toString(), sights.contains("Charles Bridge"));
        assertTrue(sights.toString(), sights.contains("National Museum"));
        assertFalse(Screens.poiListTexts(16).contains("Christmas Market"));
        // The update removes rows as well as adding and changing them.
        assertNull(session().getPoiDao().load(111L));

        // the new POI's thumbnail (a file-path attribute) is stored where the app looks for it
        Poi museum = session().getPoiDao().load(103L);
        // The app's own lookup and StorageHelper must resolve the same path to the same file, and
        // its bytes must equal the server's file under the webserver.data directory.
        File thumbnail = DataUtils.getFile(settings, museum.getThumbnailPath());
        assertNotNull(museum.getThumbnailPath(), thumbnail);
        assertEquals(thumbnail, StorageHelper.getInstance().findFile(museum.getThumbnailPath()));
        assertTrue(Arrays.equals(Files.readAllBytes(thumbnail.toPath()), Files.readAllBytes(
                new File(System.getProperty("webserver.data"), "getmedia/103/national-museum.png").toPath())));
    }

    @Test
    public void downloadMapsStoresTheCitysMbtilesWhereTheMapReadsIt() {
        // No map file exists before the download, so a file found afterwards was written by this
        // action.
        assertNull(StorageHelper.getInstance().findFile("/prague.mbtiles"));
        Screens.click(settings, "Download maps");
        confirmMobileDownload();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Prague", picker.getListView().getAdapter().getItem(0));
        shadowOf(picker).clickOnItem(0);

        assertNull(runAction());
        // The file is located through theme 1's detail map path, so it must sit where the theme
        // record points.
        File map = StorageHelper.getInstance().findFile(
                session().getThemeDao().load(1L).getDetailMapPath());
        assertNotNull(map);
        SQLiteDatabase tiles = DBUtils.openDatabase(map.getAbsolutePath());
        // Opening the file as an MBTiles database with a positive max zoom shows the map's tile
        // provider can read it.
        assertTrue(new MBTilesTileProvider(tiles).getMaxZoom() > 0);
        tiles.close();
    }

    @Test
    public void aFailedUpdateIsReportedAndLeavesTheDataAsItWas() {
        // The first address cannot be connected to, which gives the connection message; the second
        // reaches a server whose reply is not taken as data.
        setUpdateUrl("http://data.travel-portal.example:9/feed/en.json");
        assertEquals("Cannot connect to the server. Check your Internet connection and try again.", runUpdate());
        assertPlayStoreOffered();

        setUpdateUrl("http://data.travel-portal.example/rates.json");
        assertEquals("The data could not be updated.", runUpdate());
        assertPlayStoreOffered();

        // After both failures the rows, the old name and the badge are as they were before.
        assertNotNull(session().getPoiDao().load(111L));
        assertEquals("Charles Bridge", session().getPoiDao().load(101L).getName());
        assertEquals("1", session().getContentDao().load(1L).getUpdateBadge());
    }

    /**
     * Each call opens a new session, so a load does not return an entity cached by an earlier
     * session and sees what the import wrote.
     */
    private static DaoSession session() {
        return Application.App.getDB().newSession();
    }

    private static void setUpdateUrl(String url) {
        Content content = session().getContentDao().load(1L);
        content.setUpdateContentUrl(url);
        session().getContentDao().update(content);
    }

    /** Taps "Update app data", confirms, runs the import; returns the error message shown, or null. */
    private String runUpdate() {
        Screens.click(settings, "Update app data");
        confirmMobileDownload();
        return runAction();
    }

    /** Robolectric's network is mobile data, so ConnectionPrepare asks first. */
    private static void confirmMobileDownload() {
        // The prompt is identified by its message ending; its positive button lets the request go
        // on to start ActionActivity.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(String.valueOf(shadowOf(confirm).getMessage()).endsWith("Download anyway?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Starts the ActionActivity Settings asked for, waits for the action to end (dismissing its
     * error dialog, whose message is returned) and hands its result back to Settings.
     */
    private String runAction() {
        // Pops the request Settings made; null here means the tap started nothing.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(ActionActivity.class.getName(), started.intent.getComponent().getClassName());
        // Remembered so that only a dialog shown while the action runs is taken as its error.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        ActivityController<ActionActivity> controller = Robolectric.buildActivity(ActionActivity.class, started.intent).setup();
        Activity action = controller.get();
        String error = null;
        // A 30-second deadline turns a hung action into a failed assertion instead of an endless
        // loop.
        long end = System.currentTimeMillis() + 30000;
        while (!action.isFinishing()) {
            assertTrue("the action did not end", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Only a new, showing dialog counts; pressing its positive button dismisses it, and
            // the loop then waits for the action to finish.
            if (dialog != before && dialog != null && dialog.isShowing()) {
                error = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                ShadowLooper.idleMainLooper();
            }
            // Sleeps only while the action still runs, giving its work time between looper idles.
            if (!action.isFinishing()) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        // Delivers the action's result code and intent as the platform would, so Settings reacts
        // to the import's outcome.
        shadowOf(settings).receiveResult(started.intent, shadowOf(action).getResultCode(), shadowOf(action).getResultIntent());
        controller.destroy();
        ShadowLooper.idleMainLooper();
        return error;
    }

    /**
     * After a failed update, Settings shows a dialog titled "Update app data"; it is dismissed so
     * it does not stay open into the next step.
     */
    private void assertPlayStoreOffered() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Update app data", shadowOf(dialog).getTitle());
        dialog.dismiss();
    }
}
