/*
 * Drives the settings screen through pick, which taps a row by its title and selects an entry in
 * the dialog it opens. Each test then checks the stored preference and the screens that read it.
 * The distance test compares POI list texts before and after the change, and the language test
 * follows the restart intent into MainActivity. The currency test waits for a background rate
 * download from the local web services before checking a converted price.
 */
package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;

import com.elvelix.wine_trails.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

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
        Screens.locateAt(50.0755, 14.4378);

        // The texts are joined with | so one string shows every row in a failure message. With the
        // starting setting, distances must carry km and never mi.
        String metric = String.join("|", Screens.poiListTexts(4));
        assertTrue(metric, metric.contains(" km"));
        assertFalse(metric, metric.contains(" mi"));

        Activity settings = Robolectric.buildActivity(SettingsActivity.class, Screens.fromDrawer("Settings", SettingsActivity.class)).setup().get();
        pick(settings, "Distance unit", "mi");
        // The dialog shows mi, but the stored value is a key, so readers compare against
        // DistanceUnitMilesKey, not the label.
        assertEquals("DistanceUnitMilesKey", Application.App.getSharedPreferences().getString("settings_distance_unit", null));

        String imperial = String.join("|", Screens.poiListTexts(4));
        assertTrue(imperial, imperial.contains(" mi"));
        assertFalse(imperial, imperial.contains(" km"));
    }

    @Test
    public void languageChangeRestartsIntoThatLanguagesDatabase() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        pick(settings, "Language", "Deutsch");

        // Choosing a language finishes the settings screen and starts MainActivity. That intent is
        // replayed below to check which data loads.
        assertTrue(settings.isFinishing());
        Intent restart = shadowOf(settings).getNextStartedActivity();
        assertNotNull(restart);
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());

        Activity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        ShadowLooper.idleMainLooper();
        List<String> texts = Screens.texts(main.getWindow().getDecorView());
        // Prag instead of Prague shows that city names come from the German data. Einstellungen
        // checks that the app's own string resources switched as well.
        assertTrue(texts.toString(), texts.contains("Prag"));
        assertFalse(texts.toString(), texts.contains("Prague"));
        assertTrue("the app's labels are German too: " + texts, texts.contains("Einstellungen"));
    }

    @Test
    public void currencyAndTemperatureAreStoredWhereTheirReadersLook() throws Exception {
        // Starts the local web services that answer the exchange-rate request made once USD is
        // picked.
        WebServices.start();
        Application.App.setThemeGuid(1);
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        pick(settings, "Currency", "USD");
        // the rate arrives in the background from the rates service: 0.92 / 0.0398 CZK a dollar
        Screens.waitFor(() -> Application.App.getSharedPreferences().contains("settings_exchange_USD"));
        // Worked: 0.92 / 0.0398 is about 23.12 CZK a dollar, and 250 / 23.12 rounds to 10.82.
        assertTrue(Screens.poiListTexts(4).contains("250 CZK (10.82 USD)"));

        pick(settings, "Temperature unit", "°F");
        // Temperature is kept as a boolean rather than a unit key. °F must set it to true, and the
        // false default makes a missing key fail.
        assertTrue(Application.App.getSharedPreferences().getBoolean("imperial_units", false));
    }

    /** Taps the settings row titled rowTitle and picks entry in its dialog. */
    private static void pick(Activity activity, String rowTitle, String entry) {
        Screens.click(activity, rowTitle);
        // Takes the most recently shown dialog; null means no dialog was shown.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(rowTitle + " offers no choice", dialog);
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Entries are matched on their String.valueOf text, exactly and case-sensitively.
            if (entry.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                // Idling runs whatever the click posted, such as the preference write, before the
                // caller checks it.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached only when no entry's text matches.
        throw new AssertionError(entry + " not offered by " + rowTitle);
    }
}
