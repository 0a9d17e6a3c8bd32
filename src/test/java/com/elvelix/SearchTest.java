/*
 * Checks city-screen search from both ends. suggest queries the suggestions provider the way the
 * framework would, taking the authority and selection from the searchable XML. assertOpens hands
 * the city screen a search intent that carries one suggestion's data and checks which screen it
 * starts. Both tests set theme 1 first, so results come from that theme's content.
 */
package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Search from the city screen: suggestions from SearchSuggestionsProvider, asked as the
 * searchable configuration says, and a chosen suggestion opening its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    /**
     * Namespace URI under which the android: attributes of the searchable XML are read.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";

    @Test
    public void suggestionsListMatchingPoisOfTheCityToursAndParts() throws Exception {
        // The first assertion compares whole lists, so it checks order as well: POIs, then tours,
        // then parts.
        Application.App.setThemeGuid(1);
        // Prague Castle; two tours whose perex names a castle; the part "Lesser Town to the Castle".
        // Brno's Špilberk Castle belongs to the other city.
        assertEquals(List.of("poi-100", "tour-400", "tour-401", "part-501"), suggest("castle"));
        // A query that matches nothing must give an empty list, so the provider has to return a
        // cursor with no rows.
        assertEquals(List.of(), suggest("zzz"));
    }

    @Test
    public void chosenSuggestionOpensItsScreen() throws Exception {
        Application.App.setThemeGuid(1);
        ActivityController<CityDetailActivity> controller = Robolectric.buildActivity(CityDetailActivity.class).setup();
        CityDetailActivity activity = controller.get();
        // The menu is built on a RoboMenu so the screen's menu code has run before any search
        // intent arrives.
        activity.onCreateOptionsMenu(new RoboMenu(activity));
        // suggestions come back to this screen as a new intent: singleTop, with the searchable xml
        ActivityInfo info = activity.getPackageManager().getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);
        // singleTop makes a search launched from this screen arrive as a new intent on the same
        // instance, which is what assertOpens drives through controller.newIntent.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode);
        assertEquals(R.xml.searchable, info.metaData.getInt("android.app.searchable"));

        // Each suggestion's data is a kind prefix and a guid, and the kind picks the screen and
        // the extra key. For example, part-501 must start the tour part map with
        // param_tour_part_guid 501.
        assertOpens(controller, "poi-100", DetailPOIActivity.class, "POI_GUID", 100);
        assertOpens(controller, "tour-400", TourDetailActivity.class, "tour_guid", 400);
        assertOpens(controller, "part-501", TourDetailMapActivity.class, "param_tour_part_guid", 501);
    }

    private static void assertOpens(ActivityController<CityDetailActivity> controller, String data, Class<?> screen,
                                    String extra, long guid) {
        // newIntent delivers the intent the way the framework does for a singleTop activity.
        // Idling the main looper lets any posted navigation run before the started activity is
        // read.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH, Uri.parse(data)));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // A missing extra reads as the default 0, so it fails against the expected guid instead of
        // passing.
        assertEquals(guid, started.getLongExtra(extra, 0));
    }

    /** The intent data of the suggestions, asked the way the searchable configuration says. */
    private static List<String> suggest(String query) throws Exception {
        XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources().getXml(R.xml.searchable);
        // Skips the document start and anything else before the first element, the searchable root
        // whose attributes hold the provider settings.
        while (xml.next() != XmlResourceParser.START_TAG) {
        }
        String authority = xml.getAttributeValue(ANDROID, "searchSuggestAuthority");
        String selection = xml.getAttributeValue(ANDROID, "searchSuggestSelection");
        // This is the URI shape the search framework builds for suggestions: authority, then
        // search_suggest_query, then the query. The query is also passed as the single selection
        // argument.
        Uri uri = Uri.parse("content://" + authority + "/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/" + query);
        List<String> data = new ArrayList<>();
        // try-with-resources closes the cursor. Only the intent-data column is read, and
        // getColumnIndexOrThrow fails the test if the provider leaves it out.
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, null, selection, new String[] {query}, null)) {
            while (cursor.moveToNext()) {
                data.add(cursor.getString(cursor.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA)));
            }
        }
        return data;
    }
}
