/*
 * Tests the itinerary planner from the favourites screen through to the saved tour. Favourites are
 * marked in the database, openPlan starts ItineraryActivity from the favourites screen, and the
 * tests then change rows by tapping their buttons or by a simulated long-press drag. Saving goes
 * through the options menu, and the tours tagged as "my itinerary" are read back from the
 * database. The row helpers identify a stop by the POI whose name its row shows, so each name must
 * match exactly one POI. Each helper re-reads the rows, so it sees the list as it is after the
 * last change.
 */
package com.elvelix;

import static com.elvelix.ListsTest.click;
import static com.elvelix.ListsTest.favourite;
import static com.elvelix.ListsTest.fromCity;
import static com.elvelix.ListsTest.ids;
import static com.elvelix.ListsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Poi;
import com.elvelix.entity.Tour;
import com.elvelix.entity.TourPart;
import com.elvelix.entity.TourPartPoi;
import com.elvelix.utils.Const;
import com.elvelix.utils.DataUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import cz.jalmevel.widget.statics.DraggableStaticWidgetListView;

/**
 * Planning an itinerary from the favourites: ItineraryActivity lists the favourites as stops,
 * which the user reorders, removes, gives transport and dates, and saves as a "my itinerary" tour.
 */
@RunWith(RobolectricTestRunner.class)
public class ItineraryTest {

    @Before
    public void setUp() {
        // Theme 1 is Prague, the city whose sample POIs the tests use.
        Application.App.setThemeGuid(1);
    }

    @Test
    public void savedPlanIsOneTourInTheChosenOrderAndTransportListedUnderMyItineraries() {
        // Four favourites; 130 is removed from the plan before saving.
        for (long guid : new long[] {100L, 101L, 102L, 130L}) {
            favourite(guid);
        }
        Activity plan = openPlan();
        assertEquals(Arrays.asList(100L, 101L, 102L, 130L), stops(plan));

        // Deleting a stop drops it from the plan only; it is still a favourite.
        tap(plan, 130L, R.id.widget_itinerary_delete);
        // Charles Bridge is reached by car; a new day starts at the last stop, the day after
        tap(plan, 101L, R.id.widget_itinerary_choose);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_transport_car).performClick();
        ShadowLooper.idleMainLooper();
        tap(plan, 102L, R.id.widget_itinerary_choose);
        // Choosing a new day opens a date picker, which is accepted with its default date.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_transport_new_day).performClick();
        ShadowLooper.idleMainLooper();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList(100L, 101L, 102L), stops(plan));
        assertEquals(plan.getString(R.string.itinerary_transport_car), header(plan, 101L));
        assertEquals(plan.getString(R.string.new_day), header(plan, 102L));

        // The plan is saved as one tour holding the three remaining stops.
        Tour tour = save(plan);
        assertEquals("My itinerary 1", tour.getName());
        assertEquals(Integer.valueOf(3), tour.getType()); // car
        assertEquals(Integer.valueOf(3), tour.getSightsNumber());
        SimpleDateFormat day = new SimpleDateFormat("d.M.yyyy", Locale.US);
        // Compared as day strings so the time of day does not matter: a start on 3.5.2024 10:00
        // plus 86400000 ms gives 4.5.2024, which must equal the end's day.
        assertEquals(day.format(new Date(tour.getDateFrom().getTime() + 86400000L)), day.format(tour.getDateTo()));
        // The new day at 102 splits the stops into two parts: 100 and 101 on the first day, 102 on
        // the second.
        assertEquals(Arrays.asList(Arrays.asList(100L, 101L), Arrays.asList(102L)), partPois(tour));

        // listed under my itineraries, and a tap opens it as a tour
        Activity mine = fromCity(1, 2, TourListActivity.class);
        assertEquals(Arrays.asList(tour.getGuid()), ids(mine));
        Intent detail = click(mine, tour.getGuid());
        assertEquals(TourDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The tour detail screen receives the saved tour's guid in the "tour_guid" extra.
        assertEquals((long) tour.getGuid(), detail.getLongExtra("tour_guid", 0));
        assertEquals(tour.getName(), start(TourDetailActivity.class, detail).getActionBar().getTitle());
        // and not among the suggested tours
        assertEquals(Arrays.asList(400L), ids(fromCity(0, 1, TourListActivity.class)));
    }

    @Test
    public void draggingTheFirstStopBelowTheSecondSwapsThemAndMovesTheDayStart() {
        for (long guid : new long[] {100L, 101L, 102L}) {
            favourite(guid);
        }
        Activity plan = openPlan();

        // Drags the first row past the middle of the second.
        drag(plan, 0, 1);

        assertEquals(Arrays.asList(101L, 100L, 102L), stops(plan));
        // The day's header follows the first row, so 101 now starts the day and 100 gets the
        // walking leg.
        assertEquals(plan.getString(R.string.new_day), header(plan, 101L));
        assertEquals(plan.getString(R.string.itinerary_transport_walk), header(plan, 100L));
        Tour tour = save(plan);
        // No new day was chosen, so all three stops stay in one part in the dragged order.
        assertEquals(Arrays.asList(Arrays.asList(101L, 100L, 102L)), partPois(tour));
        // the day's two legs, bridge to castle and castle to square, make the tour's distance and the day's
        double legs = leg(101L, 100L) + leg(100L, 102L);
        assertEquals(legs, tour.getDistance(), 1e-3);
        assertEquals(legs, tour.getTourTourParts().get(0).getDistance(), 1e-3);
    }

    @Test
    public void withNoFavouritesSaveClosesTheEmptyPlanAndSavesNothing() {
        Activity plan = openPlan();
        // With no favourites the plan has no rows, and saving still closes it.
        assertEquals(0, rows(plan).getChildCount());
        assertEquals(0, saved(plan).size());
    }

    // ---- helpers

    /** From the city screen: My experience, Favourites, then the itinerary button. */
    private static Activity openPlan() {
        // Tab 1, row 1 of the city screen opens the favourites.
        Activity favourites = fromCity(1, 1, FavouritesActivity.class);
        favourites.findViewById(R.id.fragment_favourites_itinerary_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ItineraryActivity.class.getName(), intent.getComponent().getClassName());
        return start(ItineraryActivity.class, intent);
    }

    private static ViewGroup rows(Activity plan) {
        return (ViewGroup) plan.findViewById(R.id.widgetList);
    }

    /** The POI of each row, read from its name. */
    private static List<Long> stops(Activity plan) {
        List<Long> guids = new ArrayList<>();
        DaoSession session = Application.App.getDB().newSession();
        for (int i = 0; i < rows(plan).getChildCount(); i++) {
            String name = ((TextView) rows(plan).getChildAt(i).findViewById(R.id.widget_itinerary_name)).getText().toString();
            // unique() needs the name to match exactly one POI; a shared name fails the lookup.
            guids.add(session.getPoiDao().queryBuilder()
                    .where(com.elvelix.entity.PoiDao.Properties.Name.eq(name)).unique().getGuid());
        }
        return guids;
    }

    private static View rowOf(Activity plan, long guid) {
        // A guid that is not on the plan gives index -1; getChildAt then returns null and the
        // caller fails on it.
        return rows(plan).getChildAt(stops(plan).indexOf(guid));
    }

    private static String header(Activity plan, long guid) {
        return ((TextView) rowOf(plan, guid).findViewById(R.id.widget_itinerary_header)).getText().toString();
    }

    private static void tap(Activity plan, long guid, int viewId) {
        rowOf(plan, guid).findViewById(viewId).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Long-presses row from and moves the finger past the middle of row to. */
    private static void drag(Activity plan, int from, int to) {
        DraggableStaticWidgetListView list = (DraggableStaticWidgetListView) rows(plan);
        View start = list.getChildAt(from);
        View target = list.getChildAt(to);
        // Without a layout every row would sit at y 0 and the touch would land on the wrong row.
        assertTrue("rows are laid out", start.getHeight() > 0);
        long down = SystemClock.uptimeMillis();
        // Touches 10 px from the left edge at the vertical middle of the source row.
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, start.getTop() + start.getHeight() / 2f, 0));
        // Advances the clock past the long-press timeout, plus 50 ms, so the long press that
        // starts the drag fires.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        // Three quarters down the target passes its middle: with top 100 and height 80 the finger
        // is at y 160, beyond the middle at 140.
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, 10, target.getTop() + target.getHeight() * 3 / 4f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, 10, target.getTop() + target.getHeight() * 3 / 4f, 0));
        ShadowLooper.idleMainLooper();
    }

    /** Taps Save in the action bar menu; returns the one "my itinerary" tour there is then. */
    private static Tour save(Activity plan) {
        // Saving must produce exactly one "my itinerary" tour, and its theme must be the current
        // city.
        List<Tour> mine = saved(plan);
        assertEquals(1, mine.size());
        assertEquals(Long.valueOf(1), mine.get(0).getTourTheme());
        return mine.get(0);
    }

    /** Taps Save in the action bar menu; returns the "my itinerary" tours there are then. */
    private static List<Tour> saved(Activity plan) {
        // The menu is filled by the activity's own onCreateOptionsMenu, so action_save is the item
        // it really offers.
        RoboMenu menu = new RoboMenu(plan);
        plan.onCreateOptionsMenu(menu);
        plan.onOptionsItemSelected(menu.findItem(R.id.action_save));
        ShadowLooper.idleMainLooper();
        // Saving always closes the plan, even when it has no stops.
        assertTrue(plan.isFinishing());
        List<Tour> mine = new ArrayList<>();
        for (Tour tour : Application.App.getDB().newSession().getTourDao().loadAll()) {
            // Only tours with the "my itinerary" tag count, which leaves the city's suggested
            // tours out.
            if (Const.TOUR_TAG_MY_ITINERARY.equals(tour.getTourTag())) {
                mine.add(tour);
            }
        }
        return mine;
    }

    /** The length of the leg between two POIs, as the plan measures it. */
    private static double leg(long from, long to) {
        Poi a = Application.App.getDB().newSession().getPoiDao().load(from);
        Poi b = Application.App.getDB().newSession().getPoiDao().load(to);
        return DataUtils.calculateDistance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
    }

    /** The POIs of each part of the tour, parts by day, POIs by their sort index. */
    private static List<List<Long>> partPois(Tour tour) {
        // Sorts copies, so the tour's own lists keep their order.
        List<TourPart> parts = new ArrayList<>(tour.getTourTourParts());
        Collections.sort(parts, Comparator.comparing(TourPart::getSortIndex));
        List<List<Long>> out = new ArrayList<>();
        for (TourPart part : parts) {
            List<TourPartPoi> pois = new ArrayList<>(part.getTourPartTourPartPois());
            Collections.sort(pois, Comparator.comparing(TourPartPoi::getSortIndex));
            List<Long> guids = new ArrayList<>();
            for (TourPartPoi poi : pois) {
                // Takes the POI guid the part row points to.
                guids.add(poi.getTourPartPoiPoi());
            }
            out.add(guids);
        }
        return out;
    }
}
