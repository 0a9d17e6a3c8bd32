package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvelix.wine_trails.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import webserver.WebServices;

/**
 * Settings: each row with entries stores the picked value under the key the app reads, and the
 * screens that read it follow.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void distanceUnitChangesTheDistancesOfAPoiList() {
        Application.App.setThemeGuid(1);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(50.0755);
        here.setLongitude(14.4378);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        String metric = String.join("|", poiListTexts());
        assertTrue(metric, metric.contains(" km"));
        assertFalse(metric, metric.contains(" mi"));

        Activity settings = Robolectric.buildActivity(SettingsActivity.class, fromDrawer("Settings")).setup().get();
        pick(settings, "Distance unit", "mi");
        assertEquals("DistanceUnitMilesKey", Application.App.getSharedPreferences().getString("settings_distance_unit", null));

        String imperial = String.join("|", poiListTexts());
        assertTrue(imperial, imperial.contains(" mi"));
        assertFalse(imperial, imperial.contains(" km"));
    }

    @Test
    public void languageChangeRestartsIntoThatLanguagesDatabase() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        pick(settings, "Language", "Deutsch");

        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> texts = texts(main.getWindow().getDecorView(), new ArrayList<String>());
        assertTrue(texts.toString(), texts.contains("Prag"));
        assertFalse(texts.toString(), texts.contains("Prague"));
    }

    @Test
    public void currencyAndTemperatureAreStoredWhereTheirReadersLook() throws Exception {
        WebServices.start();
        Application.App.setThemeGuid(1);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        pick(settings, "Currency", "USD");
        // the rate arrives in the background from the rates service: 0.92 / 0.0398 CZK a dollar
        for (long end = System.currentTimeMillis() + 20000;
             !Application.App.getSharedPreferences().contains("settings_exchange_USD"); Thread.sleep(50)) {
            assertTrue("no rate stored", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(poiListTexts().contains("250 CZK (10.82 USD)"));

        pick(settings, "Temperature unit", "°F");
        assertTrue(Application.App.getSharedPreferences().getBoolean("imperial_units", false));
    }

    /** Taps the launcher's drawer row and returns the Intent it starts. */
    static Intent fromDrawer(String row) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView drawer = (ListView) main.findViewById(R.id.fragment_navigation_drawer_listview);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (texts(drawer.getAdapter().getView(i, null, drawer), new ArrayList<String>()).contains(row)) {
                drawer.performItemClick(null, i, drawer.getAdapter().getItemId(i));
                Intent intent = shadowOf(main).getNextStartedActivity();
                assertNotNull(row + " starts nothing", intent);
                return intent;
            }
        }
        throw new AssertionError(row + " not in the drawer");
    }

    /** Taps the settings row titled rowTitle and picks entry in its dialog. */
    static void pick(Activity activity, String rowTitle, String entry) {
        click(activity, rowTitle);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rowTitle + " offers no choice", dialog);
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (entry.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError(entry + " not offered by " + rowTitle);
    }

    /** Clicks the clickable row holding the text. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " not shown", view);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The texts of the sights list's rows. */
    private static List<String> poiListTexts() {
        Activity list = Robolectric.buildActivity(PoisListActivity.class,
                PoisListActivity.getIntent(RuntimeEnvironment.getApplication(), 4)).setup().get();
        ShadowLooper.idleMainLooper();
        ListView listView = findList(list.getWindow().getDecorView());
        List<String> out = new ArrayList<String>();
        for (int i = 0; i < listView.getAdapter().getCount(); i++) {
            texts(listView.getAdapter().getView(i, null, listView), out);
        }
        return out;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
