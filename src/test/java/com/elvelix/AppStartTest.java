/*
 * Tests of what the Application does when Robolectric creates it for each test. They check that
 * the English and German databases are present, and that the theme with id 1 reads back with its
 * POIs. The config qualifiers set the device language, and assertStoredLanguage then checks two
 * things: the language key stored in shared preferences, and that the theme's name comes from that
 * language's database.
 */
package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.elvelix.entity.Poi;
import com.elvelix.entity.Theme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The Application's start: the language databases copied from assets and opened, and the
 * first-run language rule.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndACityWithItsPoisReadsBack() {
        Context context = RuntimeEnvironment.getApplication();
        // getDatabasePath only builds a path, so exists() is what shows the file was put there at
        // start.
        assertTrue(context.getDatabasePath("guide_en.db").exists());
        assertTrue(context.getDatabasePath("guide_de.db").exists());

        // Theme 1 is loaded by its primary key from a new session.
        Theme prague = Application.App.getDB().newSession().getThemeDao().load(1L);
        assertEquals("Prague", prague.getName());
        List<Long> pois = new ArrayList<>();
        for (Poi poi : prague.getThemePois()) {
            pois.add(poi.getGuid());
        }
        // sort(null) uses natural order, because the relation's order is not what the test checks.
        pois.sort(null);
        assertEquals(List.of(100L, 101L, 102L, 110L, 111L, 120L, 130L), pois);
    }

    @Test
    @Config(qualifiers = "de")
    public void firstRunPicksTheDeviceLanguage() {
        // With a German device, the German key is stored and the city name is read from the German
        // database.
        assertStoredLanguage("LanguageDEKey", "Prag");
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstRunFallsBackToTheFirstLanguageWhenTheDeviceOneIsNotListed() {
        // French is not a listed language, so the first language, English, is stored.
        assertStoredLanguage("LanguageENKey", "Prague");
    }

    private static void assertStoredLanguage(String key, String cityName) {
        Context context = RuntimeEnvironment.getApplication();
        // The default is null, so a missing key fails with null rather than with a guessed value.
        assertEquals(key, Application.App.getSharedPreferences().getString(context.getString(R.string.settings_language_key), null));
        assertEquals(cityName, Application.App.getDB().newSession().getThemeDao().load(1L).getName());
    }
}
