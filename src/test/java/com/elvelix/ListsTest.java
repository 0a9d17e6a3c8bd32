package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvelix.entity.Card;
import com.elvelix.entity.Poi;
import com.elvelix.entity.PoiDao;
import com.elvelix.entity.Tour;
import com.elvelix.entity.TourDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The lists the city screen opens: suggested tours and my itineraries, POIs by type, my diary and
 * favourites. Each opens from its row on the city screen of Prague (theme 1) and shows the sample
 * rows it should, and a row opens its detail screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    private PoiDao poiDao;

    @Before
    public void setUp() {
        Application.App.setThemeGuid(1);
        poiDao = Application.App.getDB().newSession().getPoiDao();
        // The user stands on Old Town Square (POI 102).
        Screens.locateAt(50.0875, 14.4213);
    }

    @Test
    public void suggestedToursListTheCityTourAndOpenIt() {
        Activity tours = fromCity(0, 1, TourListActivity.class);
        assertEquals(Arrays.asList(400L), ids(tours));
        assertEquals("Royal Route", text(row(tours, 400), R.id.widget_tour_title));

        Intent detail = click(tours, 400);
        assertEquals(TourDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(400L, detail.getLongExtra("tour_guid", 0));

        // a tour whose guid is 1, the placeholder row's id, opens as well
        Tour first = new Tour(1L);
        first.setName("Castle Steps");
        first.setPerex("");
        first.setTourTheme(1L);
        Application.App.getDB().newSession().getTourDao().insert(first);
        assertEquals(1L, click(fromCity(0, 1, TourListActivity.class), 1).getLongExtra("tour_guid", 0));
    }

    @Test
    public void myItinerariesIsEmptyWithoutSavedPlans() {
        Activity mine = fromCity(1, 2, TourListActivity.class);
        assertEquals(1, ids(mine).size());
        assertEquals(mine.getString(R.string.empty_itinerary), text(row(mine, ids(mine).get(0)), R.id.widget_head_textview));
    }

    @Test
    public void sightsListTheCitySightsWithDistanceAndOpenTheirDetail() {
        Activity sights = fromCity(0, 2, PoisListActivity.class);
        // filter row 0, TripAdvisor row 1 (a location is known), then the sights A-Z
        assertEquals(Arrays.asList(0L, 1L, 101L, 102L, 100L), ids(sights));
        assertEquals("Old Town Square", text(row(sights, 102), R.id.widget_poi_title));
        // distances from the user: the square here, the castle 1.5 km west
        assertEquals("0.17 m", text(row(sights, 102), R.id.widget_poi_distance));
        assertTrue(text(row(sights, 100), R.id.widget_poi_distance).matches("1\\.5\\d* km"));

        Intent detail = click(sights, 101);
        assertEquals(DetailPOIActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101L, detail.getLongExtra("POI_GUID", 0));
    }

    @Test
    public void eventsListUpcomingEventsOnly() {
        assertEquals(Arrays.asList(0L, 111L, 110L), ids(fromCity(0, 3, PoisListActivity.class)));

        // an event that has ended is left out
        Poi festival = poiDao.load(110L);
        festival.setDateFrom(new Date(System.currentTimeMillis() - 3 * 86400000L));
        festival.setDateTo(new Date(System.currentTimeMillis() - 86400000L));
        poiDao.update(festival);
        assertEquals(Arrays.asList(0L, 111L), ids(fromCity(0, 3, PoisListActivity.class)));
    }

    @Test
    public void diaryListsVisitedPoisNewestFirstWithTheirNote() {
        visit(101L, 2);
        visit(100L, 1);
        Card note = new Card(-1L);
        note.setType(4);
        note.setText("Great view");
        note.setCardPoi(100L);
        Application.App.getDB().newSession().getCardDao().insert(note);
        visit(200L, 0); // Brno

        Activity diary = fromCity(1, 3, MyDiaryActivity.class);
        // a day header (id 0) above each day's visits, newest first; Brno's visit is not shown
        assertEquals(Arrays.asList(0L, 100L, 0L, 101L), ids(diary));
        assertEquals("Great view", text(row(diary, 100), R.id.widget_diary_poi_feeling_description));

        Intent detail = click(diary, 101);
        assertEquals(DetailPOIActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101L, detail.getLongExtra("POI_GUID", 0));
    }

    @Test
    public void favouritesListTheCityFavouritesAndOpenThem() {
        favourite(100L);
        favourite(120L);
        favourite(200L); // Brno
        // the castle is a sight that is also a restaurant: it still shows as a sight
        Poi castle = poiDao.load(100L);
        castle.setType(4 | 1);
        poiDao.update(castle);

        Activity favourites = fromCity(1, 1, FavouritesActivity.class);
        assertEquals(Arrays.asList(0L, 120L, 100L), ids(favourites));
        // a sight shows its category, a hotel its address
        assertEquals("Castles", text(row(favourites, 100), R.id.widget_poi_second_text));
        assertEquals("Janáčkovo nábřeží 2, 150 00 Praha 5", text(row(favourites, 120), R.id.widget_poi_second_text));

        Intent detail = click(favourites, 120);
        assertEquals(DetailPOIActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(120L, detail.getLongExtra("POI_GUID", 0));
        // the list keeps its voice for reading aloud when the user comes back
        assertFalse(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).isShutdown());
    }

    /** A reused row belongs to its new item: a tour row reads that tour's text, a POI row with a text shows its read-aloud icon again. */
    @Test
    public void aReusedRowReadsAndShowsItsOwnItem() {
        TourDao tourDao = Application.App.getDB().newSession().getTourDao();
        Tour hilltops = tourDao.load(401L);
        hilltops.setTourTheme(1L);
        tourDao.update(hilltops);
        Activity tours = fromCity(0, 1, TourListActivity.class);
        ListView tourList = Screens.list(tours);
        View row = tourList.getAdapter().getView(0, null, tourList); // Brno Hilltops
        tourList.getAdapter().getView(1, row, tourList); // the row now shows the Royal Route
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        row.findViewById(R.id.widget_tour_speech_icon).performClick();
        assertEquals("From the Old Town to the Castle on foot.", tts.getLastSpokenText());

        Poi bridge = poiDao.load(101L);
        bridge.setPerex("");
        poiDao.update(bridge);
        ListView sights = Screens.list(fromCity(0, 2, PoisListActivity.class));
        View poiRow = sights.getAdapter().getView(2, null, sights); // the bridge, no text
        sights.getAdapter().getView(3, poiRow, sights); // Old Town Square
        assertEquals(View.VISIBLE, poiRow.findViewById(R.id.widget_poi_speech_icon).getVisibility());
    }

    // ---- helpers

    private void visit(long guid, int daysAgo) {
        Poi poi = poiDao.load(guid);
        poi.setVisitedDate(new Date(System.currentTimeMillis() - daysAgo * 86400000L));
        poiDao.update(poi);
    }

    static void favourite(long guid) {
        PoiDao poiDao = Application.App.getDB().newSession().getPoiDao();
        Poi poi = poiDao.load(guid);
        poi.setIsFavourite(true);
        poiDao.update(poi);
    }

    /** Opens the city screen, picks the tab, taps the row with the given id and starts what it opens. */
    static Activity fromCity(int tab, long rowId, Class<? extends Activity> expected) {
        Activity city = Robolectric.buildActivity(CityDetailActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        if (tab > 0) {
            int[] buttons = {0, R.id.widget_tabs_button2, R.id.widget_tabs_button3};
            city.findViewById(buttons[tab]).performClick();
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        }
        Intent intent = click(city, rowId);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(expected, intent);
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Taps the list row with the given id and returns the intent it started. */
    static Intent click(Activity activity, long id) {
        ListView list = Screens.list(activity);
        int position = positionOf(list, id);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, id);
        ShadowLooper.idleMainLooper();
        return shadowOf(activity).getNextStartedActivity();
    }

    static List<Long> ids(Activity activity) {
        ListView list = Screens.list(activity);
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(list.getAdapter().getItemId(i));
        }
        return ids;
    }

    private static int positionOf(ListView list, long id) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItemId(i) == id) {
                return i;
            }
        }
        throw new AssertionError("no row " + id);
    }

    static View row(Activity activity, long id) {
        ListView list = Screens.list(activity);
        return list.getAdapter().getView(positionOf(list, id), null, list);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
