package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elvelix.dynamicwidgets.PoiWidget;
import com.elvelix.wine_trails.MainActivity;

import cz.jalmevel.widget.dynamics.DynamicWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The launcher's city list, and the city screen with its three tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void pickCityThenAroundMeListsNearestPoisWithoutEvents() {
        // the user stands on Old Town Square in Prague
        Screens.locateAt(50.0875, 14.4213);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView cities = main.findViewById(R.id.activity_launcher_city_listview);
        assertNotNull(rowWithText(cities, "Brno"));

        rowWithText(cities, "Prague").findViewById(R.id.widget_city_background_imageview).performClick();

        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(CityDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1, Application.App.getThemeGuid());

        Activity city = Robolectric.buildActivity(CityDetailActivity.class, started).setup().get();
        ListView list = city.findViewById(R.id.fragment_dynamic_base_listview);
        assertNotNull(rowWithText(list, city.getString(R.string.suggested_tours)));

        clickTab(list, R.id.widget_tabs_button3);

        // the five Prague POIs that are not events, nearest first
        assertEquals(Arrays.asList(102L, 130L, 101L, 120L, 100L), poiRows(list));
        View castle = rowWithText(list, "Prague Castle");
        assertTrue(((TextView) castle.findViewById(R.id.widget_poi_distance)).getText().toString().endsWith(" km"));
    }

    @Test
    public void chosenTabSurvivesRecreation() {
        Application.App.setThemeGuid(1);
        ActivityController<CityDetailActivity> controller = Robolectric.buildActivity(CityDetailActivity.class).setup();
        clickTab((ListView) controller.get().findViewById(R.id.fragment_dynamic_base_listview), R.id.widget_tabs_button2);

        controller.recreate();
        ShadowLooper.idleMainLooper();

        Activity city = controller.get();
        ListView list = city.findViewById(R.id.fragment_dynamic_base_listview);
        assertNotNull(rowWithText(list, city.getString(R.string.my_diary)));
        assertEquals(null, rowWithText(list, city.getString(R.string.suggested_tours)));
    }

    /** A new row for the tabs header, as the list makes when it has none to reuse, shows the tabs and switches them. */
    @Test
    public void aNewRowOfTheTabsHeaderShowsAndSwitchesTheTabs() {
        Application.App.setThemeGuid(1);
        Activity city = Robolectric.buildActivity(CityDetailActivity.class).setup().get();
        ListView list = city.findViewById(R.id.fragment_dynamic_base_listview);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals(Arrays.asList(city.getString(R.string.menu), city.getString(R.string.my_experience), city.getString(R.string.around_me)),
                Screens.texts((View) header.findViewById(R.id.widget_tabs_button1).getParent()));

        city.addContentView(header, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        clickTab(header, R.id.widget_tabs_button2);
        assertNotNull(rowWithText(list, city.getString(R.string.my_diary)));
    }

    /** A city that is no longer in the data: the weather row opens nothing and "Around me" lists no places. */
    @Test
    public void aMissingCityOpensNoWeatherAndListsNothingAroundMe() {
        Application.App.setThemeGuid(99);
        Activity city = Robolectric.buildActivity(CityDetailActivity.class).setup().get();
        ListView list = city.findViewById(R.id.fragment_dynamic_base_listview);
        Screens.clickRow(list, city.getString(R.string.weather));
        assertNull(shadowOf(city).getNextStartedActivity());

        clickTab(list, R.id.widget_tabs_button3);
        assertEquals(1, list.getAdapter().getCount()); // the tabs header alone
    }

    /** Taps the tab button under the view: the city list, or a row of its tabs header. */
    private static void clickTab(View tabs, int buttonId) {
        tabs.findViewById(buttonId).performClick();
        // the tab changes when its slide animation ends
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
    }

    private static List<Long> poiRows(ListView list) {
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            DynamicWidget<?> widget = (DynamicWidget<?>) list.getAdapter().getItem(i);
            if (widget instanceof PoiWidget) {
                ids.add(widget.id);
            }
        }
        return ids;
    }

    /** The row view of the list that shows the text, or null. */
    private static View rowWithText(ListView list, String text) {
        int row = Screens.rowWith(list, text);
        return row < 0 ? null : list.getAdapter().getView(row, null, list);
    }
}
