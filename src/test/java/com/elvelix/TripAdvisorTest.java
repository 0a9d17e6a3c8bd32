/*
 * Runs the POI list's TripAdvisor download against the local web services from a fixed location in
 * Prague, then checks what lands in the database and the POI detail. downloadEatingOut and the
 * third test click the download row, then poll downloaded until both nearby places and their
 * type-5 cards are stored. views and texts walk the view tree depth-first to collect every view
 * with a given id, and imageOf reads which drawable resource an image shows.
 */
package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.entity.Poi;
import com.elvelix.entity.PoiDao;
import com.elvelix.utils.Const;
import com.elvelix.utils.EntitiesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import webserver.WebServices;

/** The POI list's TripAdvisor row: nearby places become POIs, their reviews show in the POI detail. */
@RunWith(RobolectricTestRunner.class)
public class TripAdvisorTest {

    /**
     * DAO from a session opened in setUp, used to insert the known POI before the download.
     */
    private PoiDao poiDao;

    @Before
    public void setUp() throws Exception {
        WebServices.start();
        Application.App.setThemeGuid(1);
        poiDao = Application.App.getDB().newSession().getPoiDao();
        // standing in the Old Town of Prague
        Screens.locateAt(50.087, 14.42);
    }

    @Test
    public void downloadAddsNearbyPlacesAndUpdatesAKnownOne() throws Exception {
        // A POI already stored under guid -5 with TripAdvisor id 190001; the download must update
        // it in place rather than add a copy.
        Poi known = new Poi(-5L);
        known.setName("Old name");
        known.setPoiTheme(1L);
        known.setPoiTag(Const.POI_TAG_TRIP_ADVISOR);
        known.setTripAdvisorId("190001");
        poiDao.insert(known);

        Activity list = downloadEatingOut();

        // the two restaurants near Prague in tripadvisor.json; the one in Brno is too far
        List<Poi> found = EntitiesHelper.getTripAdvisorPois();
        // A fresh session that shadows the field, so loads read what the download wrote rather
        // than entities the setUp session may still hold.
        PoiDao poiDao = Application.App.getDB().newSession().getPoiDao();
        // Two places, not three, shows the known one was reused and only one new POI was added.
        assertEquals(2, found.size());
        Poi bistro = poiDao.load(-5L);
        assertEquals("Lesser Town Bistro", bistro.getName());
        // The new place is stored under guid -6, negative like the known one.
        Poi grill = poiDao.load(-6L);
        assertEquals("190005", grill.getTripAdvisorId());
        assertEquals("Vltava Embankment Grill", grill.getName());
        // Stars and user stars are compared with a delta of 0, so they must match exactly.
        assertEquals(1, grill.getType().intValue());
        assertEquals(3.0f, grill.getStars(), 0);
        assertEquals(1.0f, grill.getUserStars(), 0);
        assertEquals("Rašínovo nábřeží 1, 120 00 Praha 2", grill.getAddress());
        // The list itself must show the newly stored place after the download.
        assertTrue(shadowOf(Screens.list(list)).findIndexOfItemContainingText("Vltava Embankment Grill") >= 0);
    }

    @Test
    public void aReviewedPoiShowsItsReviewsWithRatings() throws Exception {
        Activity list = downloadEatingOut();
        shadowOf(Screens.list(list)).clickFirstItemContainingText("Lesser Town Bistro");
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(DetailPOIActivity.class.getName(), detail.getComponent().getClassName());

        Activity activity = Robolectric.buildActivity(DetailPOIActivity.class, detail).setup().get();
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The count text is the number of reviews, a space, then the localized label, for example
        // 2 followed by the label.
        assertEquals("2 " + activity.getString(R.string.reviews), texts(root, R.id.widget_tripadvisor_top_count).get(0));
        assertEquals(R.drawable.tripadvisor_4, imageOf(views(root, R.id.widget_tripadvisor_top_rating).get(0)));

        List<View> reviews = views(root, R.id.widget_review_name);
        assertEquals(2, reviews.size());
        List<String> names = texts(root, R.id.widget_review_name);
        // Reviews are found by reviewer name because their order is not asserted. The same index
        // then selects the title and rating, since views collects name, title and rating views in
        // the same tree order.
        int hiker = names.indexOf("hungry_hiker");
        int anna = names.indexOf("anna_k");
        assertEquals("\"Great goulash\"", texts(root, R.id.widget_review_title).get(hiker));
        assertEquals(R.drawable.tripadvisor_5, imageOf(views(root, R.id.widget_review_rating).get(hiker)));
        assertEquals(R.drawable.tripadvisor_4, imageOf(views(root, R.id.widget_review_rating).get(anna)));
    }

    /** Leaving the list while the places download: they are still stored, and nothing fails. */
    @Test
    public void leavingTheListDuringTheDownloadStillStoresThePlaces() throws Exception {
        ActivityController<PoisListActivity> controller = Robolectric.buildActivity(PoisListActivity.class,
                PoisListActivity.getIntent(RuntimeEnvironment.getApplication(), 1)).setup();
        ShadowLooper.idleMainLooper();
        Activity activity = controller.get();
        shadowOf(Screens.list(activity)).clickFirstItemContainingText(activity.getString(R.string.donwload_from_tripadvisor));
        // The activity is taken through its whole teardown right after the click, while the
        // download is still running.
        controller.pause().stop().destroy();
        // Passing shows that the download outlives the screen and still stores the places with
        // their cards.
        Screens.waitFor(this::downloaded);
    }

    /** Opens the eating-out list, clicks its TripAdvisor row and waits for the places and their reviews. */
    private Activity downloadEatingOut() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(PoisListActivity.class,
                PoisListActivity.getIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
        ShadowLooper.idleMainLooper();
        shadowOf(Screens.list(activity)).clickFirstItemContainingText(activity.getString(R.string.donwload_from_tripadvisor));
        Screens.waitFor(this::downloaded);
        return activity;
    }

    private boolean downloaded() {
        List<Poi> pois = EntitiesHelper.getTripAdvisorPois();
        // Fewer than two TripAdvisor POIs means the places are not all stored yet.
        if (pois.size() < 2) {
            return false;
        }
        for (Poi poi : pois) {
            // Each place also needs a card of type 5 before the wait ends, because the review
            // assertions read those.
            if (EntitiesHelper.getPoiCardsByType(5, poi).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static List<View> views(View root, int id) {
        List<View> found = new ArrayList<>();
        // Pre-order walk: the view itself first, then each child's matches in child order, so
        // results follow the tree's order.
        if (root.getId() == id) {
            found.add(root);
        }
        // For a view that is not a group, the instanceof check fails and the loop ends at once.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            found.addAll(views(((ViewGroup) root).getChildAt(i), id));
        }
        return found;
    }

    private static List<String> texts(View root, int id) {
        List<String> texts = new ArrayList<>();
        for (View view : views(root, id)) {
            // Every matched view must be a TextView, or the cast fails.
            texts.add(((TextView) view).getText().toString());
        }
        return texts;
    }

    private static int imageOf(View view) {
        // Returns the resource id the drawable was created from, so tests can compare it with
        // R.drawable constants.
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }
}
