package com.elvelix;

import static com.elvelix.ListsTest.click;
import static com.elvelix.ListsTest.fromCity;
import static com.elvelix.ListsTest.ids;
import static com.elvelix.ListsTest.row;
import static com.elvelix.ListsTest.start;
import static com.elvelix.ListsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;

/**
 * The POI list's filter row: FilterActivity with its category and sort rows, each picked in
 * ChooseFilterActivity; the list then shows that category in that order, and the choice is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterSortTest {

    @Before
    public void setUp() {
        Application.App.setThemeGuid(1);
        // On Old Town Square (102); Charles Bridge (101) is nearer than Prague Castle (100).
        Screens.locateAt(50.0875, 14.4213);
    }

    @Test
    public void categoryFilterShowsOnlyThatCategoryAndIsKept() {
        Activity sights = fromCity(0, 2, PoisListActivity.class);
        choose(sights, 1 /* category row */, 3 /* Monuments */);

        // no TripAdvisor row for a category of the guide's own
        assertEquals(Arrays.asList(0L, 101L, 102L), ids(sights));
        assertEquals("Monuments", text(row(sights, 0), R.id.widget_filter_category));
        assertEquals(3, Application.App.getSharedPreferences().getInt("poi_sights_index", 0));
        assertEquals(Arrays.asList(0L, 101L, 102L), ids(fromCity(0, 2, PoisListActivity.class)));
    }

    @Test
    public void eachSortOrderGivesItsOrderAndIsKept() {
        String[] names = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.filter_sort);
        List<List<Long>> expected = Arrays.asList(
                Arrays.asList(101L, 102L, 100L),  // name A-Z
                Arrays.asList(100L, 102L, 101L),  // name Z-A
                Arrays.asList(102L, 101L, 100L),  // nearest first
                Arrays.asList(100L, 101L, 102L)); // farthest first
        Activity sights = fromCity(0, 2, PoisListActivity.class);
        for (int sort = 3; sort >= 0; sort--) {
            choose(sights, 3 /* sort row */, sort);
            assertEquals(names[sort], expected.get(sort), pois(sights));
            assertEquals(names[sort], text(row(sights, 0), R.id.widget_filter_sort));
            assertEquals(sort, Application.App.getSharedPreferences().getInt("sort_index", -1));
        }

        // the kept order serves the other lists too
        choose(sights, 3, 1);
        ListsTest.favourite(100L);
        ListsTest.favourite(130L);
        assertEquals(Arrays.asList(0L, 100L, 130L), ids(fromCity(1, 1, FavouritesActivity.class)));
    }

    private static List<Long> pois(Activity list) {
        List<Long> ids = ids(list);
        return ids.subList(2, ids.size()); // after the filter and TripAdvisor rows
    }

    /**
     * As the user does it: tap the list's filter row, tap the category or sort row, pick the
     * entry, then go back to the list.
     */
    static void choose(Activity list, long valueRow, int index) {
        Intent filterIntent = click(list, 0);
        FilterActivity filter = start(FilterActivity.class, filterIntent);
        Intent chooseIntent = click(filter, valueRow);
        ChooseFilterActivity chooser = start(ChooseFilterActivity.class, chooseIntent);
        click(chooser, index);
        assertTrue(chooser.isFinishing());
        shadowOf(filter).receiveResult(chooseIntent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
        ShadowLooper.idleMainLooper();
        filter.onBackPressed();
        ShadowLooper.idleMainLooper();
        shadowOf(list).receiveResult(filterIntent, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());
        ShadowLooper.idleMainLooper();
    }
}
