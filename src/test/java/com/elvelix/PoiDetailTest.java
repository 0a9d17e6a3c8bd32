/*
 * Opens the POI detail screen and the screens it leads to under Robolectric, and checks the texts
 * a user sees and the intents that taps start. The helpers do most of the work. open sets theme 1,
 * builds DetailPOIActivity for a guid and idles. poi reads the row again, so checks see what the
 * screen saved. clickFor taps a shown text and returns the intent it started. texts joins the
 * shown TextViews into one string, which is also used as the failure message. The photo tests
 * answer the camera request with a small JPEG from photoFile and idle, so the save and the slider
 * refresh run before the checks. POI and period rows are changed before the screen is built.
 */
package com.elvelix;

import static com.elvelix.Screens.click;
import static com.elvelix.Screens.clickRow;
import static com.elvelix.Screens.list;
import static com.elvelix.Screens.locateAt;
import static com.elvelix.Screens.textViews;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elvelix.entity.Card;
import com.elvelix.entity.Period;
import com.elvelix.entity.Poi;
import com.elvelix.utils.EntitiesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;
import java.util.List;

/**
 * POI detail (DetailPOIActivity) and what it offers: contact links, favourites, diary, notes,
 * photos, the calendar; and "take a photo here" from the city screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiDetailTest {

	/**
	 * Guid of the POI shown as Prague Castle, which most tests open.
	 */
	private static final long CASTLE = 100;

	@Test
	public void detailShowsThePoiAndItsLinksStartTheirIntents() {
		// The fix is set before the screen opens, so the " m from here" distance has a position to
		// measure from.
		locateAt(50.0903, 14.4005);
		Activity activity = open(CASTLE);
		String screen = texts(activity);

		// The title shows the name in capitals, while the favourites list shows it as "Prague
		// Castle".
		assertTrue(screen, screen.contains("PRAGUE CASTLE"));
		assertTrue(screen, screen.contains("4.5/5"));
		assertTrue(screen, screen.contains(" m from here"));
		assertTrue(screen, screen.contains("The largest ancient castle complex in the world."));
		assertTrue(screen, screen.contains("Hradčany, 119 08 Praha 1"));
		// texts joins texts that share a parent with " | ", so an hours row reads as days, then "
		// | ", then times.
		assertTrue(screen, screen.contains("Mon - Fri | 9:00-17:00"));
		assertTrue(screen, screen.contains("Sat - Sun | 10:00-18:00"));
		assertTrue(screen, screen.contains("Free entry for children under 6."));
		assertTrue(screen, screen.contains("Adults | 250 CZK"));

		// Uri.encode escapes the plus and the spaces, so the expected tel: data is the encoded
		// number.
		assertEquals("tel:" + Uri.encode("+420 224 373 368"), clickFor(activity, "+420 224 373 368").getDataString());
		assertEquals(Intent.ACTION_SENDTO, clickFor(activity, "info@castle.example").getAction());
		assertEquals("http://www.travel-guide.example/castle", clickFor(activity, "http://www.travel-guide.example/castle").getDataString());
		// Only the latitude in the navigation intent's data is checked.
		assertTrue(clickFor(activity, activity.getString(R.string.navigate)).getDataString().contains("50.0903"));
		Intent map = clickFor(activity, activity.getString(R.string.show_on_map));
		assertEquals(PoisMapActivity.class.getName(), map.getComponent().getClassName());
		// A default of -1 makes a missing extra fail.
		assertEquals(CASTLE, map.getLongExtra("POI_GUID", -1));

		Intent more = clickFor(activity, "The largest ancient castle complex in the world.");
		assertEquals(WebViewActivity.class.getName(), more.getComponent().getClassName());

		// The engine is made with the screen, and its init listener is called by hand with
		// SUCCESS, so the screen sees a ready engine before the tap.
		ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS); // the speech engine is ready
		click(activity, activity.getString(R.string.read_description));
		assertEquals("The largest ancient castle complex in the world.", tts.getLastSpokenText());
	}

	/**
	 * Tapping the heart twice sets and then clears the favourite flag. Each tap is followed by an
	 * idle so any posted save runs before the row is read again.
	 */
	@Test
	public void favouriteToggleStoresItAndTheFavouritesListShowsIt() {
		Activity activity = open(CASTLE);
		View heart = activity.findViewById(R.id.widget_image_slider_favourite);

		heart.performClick();
		idle();
		assertTrue(poi(CASTLE).getIsFavourite());
		// The favourites screen is built while the flag is set, so it must list the castle.
		Activity favourites = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
		idle();
		assertTrue(texts(favourites).contains("Prague Castle"));

		heart.performClick();
		idle();
		assertFalse(poi(CASTLE).getIsFavourite());
	}

	/**
	 * The castle starts unvisited, and the diary button sets its visited date. A note written in
	 * the dialog is then stored as a card and shown.
	 */
	@Test
	public void addToDiaryMarksVisitedThenANoteIsStoredAndShown() {
		Activity activity = open(CASTLE);
		assertNull(poi(CASTLE).getVisitedDate());

		click(activity, "Add to diary");
		assertNotNull(poi(CASTLE).getVisitedDate());
		assertTrue(texts(activity).contains(activity.getString(R.string.visited)));

		click(activity, activity.getString(R.string.add_note));
		// The note dialog is the latest shown dialog, and its custom view is the text field.
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText("Great view from the gardens");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		// This test reads notes back as cards of type 4. One save must give exactly one card.
		List<Card> notes = EntitiesHelper.getPoiCardsByType(4, poi(CASTLE));
		assertEquals(1, notes.size());
		assertEquals("Great view from the gardens", notes.get(0).getText());
		String screen = texts(activity);
		assertTrue(screen, screen.contains(activity.getString(R.string.from_my_diary)));
		assertTrue(screen, screen.contains("Great view from the gardens"));
	}

	/**
	 * The castle is marked visited before the screen opens. Its slider starts with two images and
	 * must reach three after the new photo.
	 */
	@Test
	public void aPhotoAddedToAVisitedPoiIsStoredAndJoinsTheSlider() throws Exception {
		Poi castle = poi(CASTLE);
		castle.setVisitedDate(new Date());
		Application.App.getDB().newSession().getPoiDao().update(castle);
		Activity activity = open(CASTLE);
		ViewPager slider = activity.findViewById(R.id.slider);
		assertEquals(2, slider.getAdapter().getCount());

		click(activity, activity.getString(R.string.add_photo));
		// receiveResult answers this same intent, so the activity's result handler gets RESULT_OK
		// together with the photo's file URI.
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		File photo = photoFile();
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		idle();

		List<Card> photos = EntitiesHelper.getPoiCardsByType(3, poi(CASTLE));
		assertEquals(1, photos.size());
		assertEquals(photo.getAbsolutePath(), photos.get(0).getPath());
		// The slider is looked up again, in case the refresh replaced the view.
		slider = activity.findViewById(R.id.slider);
		assertEquals(3, slider.getAdapter().getCount());
		assertEquals(activity.getString(R.string.photo_added), ShadowToast.getTextOfLatestToast());

		// The pager opens at index 0. The new photo is expected at index 2, after the castle's two
		// earlier images.
		Activity pager = Robolectric.buildActivity(PhotoPagerActivity.class, PhotoPagerActivity.intent(activity, CASTLE, 0)).setup().get();
		FragmentStatePagerAdapter pages = (FragmentStatePagerAdapter) ((ViewPager) pager.findViewById(R.id.activity_photo_pager)).getAdapter();
		assertEquals(photo.getAbsolutePath(), pages.getItem(2).getArguments().getString(PhotoPagerActivity.PhotoFragment.IMG_PATH_PARAM));
	}

	/** The tavern, with no hours on Mondays and no photos: the days it opens show, and a first photo goes above its name. */
	@Test
	public void aPoiWithoutMondayHoursOrPhotosShowsItsDaysAndTakesAFirstPhoto() throws Exception {
		// Period 303 is changed before the screen opens, and its Monday hours are cleared.
		Period period = Application.App.getDB().newSession().getPeriodDao().load(303L);
		period.setMonday(null);
		Application.App.getDB().newSession().getPeriodDao().update(period);
		Poi tavern = poi(130);
		tavern.setVisitedDate(new Date());
		Application.App.getDB().newSession().getPoiDao().update(tavern);
		Activity activity = open(130);
		String screen = texts(activity);
		assertTrue(screen, screen.contains("Tue - Thu | 11:00-23:00"));
		assertTrue(screen, screen.contains("Fri - Sat | 11:00-24:00"));
		assertTrue(screen, screen.contains("Sun | 12:00-22:00"));
		// No "Mon" anywhere means no Monday row and no day range that starts or ends on Monday.
		assertFalse(screen, screen.contains("Mon"));

		click(activity, activity.getString(R.string.add_photo));
		Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile())));
		idle();
		// The tavern had no images, so the new photo is the slider's only page.
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.slider)).getAdapter().getCount());
		assertTrue(texts(activity).contains("OLD TOWN TAVERN"));
	}

	@Test
	public void aTapOnTheSliderShowsThePhotosFullScreen() {
		Activity activity = open(CASTLE);
		ViewPager slider = activity.findViewById(R.id.slider);
		slider.getChildAt(0).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PhotoPagerActivity.class.getName(), intent.getComponent().getClassName());

		Activity photos = Robolectric.buildActivity(PhotoPagerActivity.class, intent).setup().get();
		idle();
		ViewPager pager = photos.findViewById(R.id.activity_photo_pager);
		// The page count matches the two images the castle's slider starts with.
		assertEquals(2, pager.getAdapter().getCount());
		assertTrue(texts(photos).contains(photos.getString(R.string.copyright_elvelix)));
	}

	/**
	 * Event 111 has a start date and no end date. Its date link must open a calendar insert that
	 * starts and ends at the same moment.
	 */
	@Test
	public void anEventWithoutEndDateOpensAndGoesToTheCalendar() {
		Poi market = poi(111);
		assertNull(market.getDateTo());
		Activity activity = open(111);
		String screen = texts(activity);
		assertTrue(screen, screen.contains("CHRISTMAS MARKET"));
		// The date line shows day, month and two-digit year, followed by the "at" word.
		assertTrue(screen, screen.contains("1. 12. 30 " + activity.getString(R.string.at)));

		Intent calendar = clickFor(activity, dateLink(activity));
		assertEquals(Intent.ACTION_INSERT, calendar.getAction());
		assertEquals(CalendarContract.Events.CONTENT_URI, calendar.getData());
		assertEquals(market.getDateFrom().getTime(), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, -1));
		// With no end date, the end time given to the calendar equals the begin time.
		assertEquals(market.getDateFrom().getTime(), calendar.getLongExtra(CalendarContract.EXTRA_EVENT_END_TIME, -1));
		assertEquals("Christmas Market", calendar.getStringExtra(CalendarContract.Events.TITLE));
	}

	/**
	 * A photo taken near the castle joins the castle. One taken more than 100 m from any POI
	 * creates a new visited POI with a "my point" name and the photo.
	 */
	@Test
	public void aPhotoTakenHereJoinsTheNearestPoiOrMakesMyPoint() throws Exception {
		Application.App.setThemeGuid(1);
		locateAt(50.0904, 14.4006); // some metres from the castle
		Activity city = Robolectric.buildActivity(CityDetailActivity.class).setup().get();
		idle();
		takePhotoHere(city);
		// The first photo adds exactly one type 3 card to the castle.
		assertEquals(1, EntitiesHelper.getPoiCardsByType(3, poi(CASTLE)).size());
		assertEquals(city.getString(R.string.photo_added), ShadowToast.getTextOfLatestToast());

		locateAt(50.1000, 14.4300); // no POI within 100 m
		takePhotoHere(city);
		Poi mine = null;
		// POIs made by the user have negative guids. The loop keeps the last one it finds.
		for (Poi p : Application.App.getDB().newSession().getPoiDao().loadAll())
			if (p.getGuid() < 0)
				mine = p;
		assertNotNull(mine);
		assertTrue(mine.getName().startsWith(city.getString(R.string.my_point_from)));
		// The new POI takes its latitude from the fix, 50.1000, to within 1e-4.
		assertEquals(50.1, mine.getLatitude(), 1e-4);
		assertNotNull(mine.getVisitedDate());
		assertEquals(1, EntitiesHelper.getPoiCardsByType(3, mine).size());
		assertEquals(city.getString(R.string.photo_added_to_new_poi), ShadowToast.getTextOfLatestToast());
	}

	// --- helpers

	private void takePhotoHere(Activity city) throws Exception {
		// The photo is started from the city screen's "my experience" button and then the "take a
		// photo" row of the list that appears.
		click(city, city.getString(R.string.my_experience));
		clickRow(list(city), city.getString(R.string.take_a_photo));
		Intent camera = shadowOf(city).getNextStartedActivityForResult().intent;
		shadowOf(city).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile())));
		idle();
	}

	/**
	 * Finds the date link by its shape, three capitals, a comma and space, then 12/01/30, and
	 * fails with the whole screen text if none matches.
	 */
	private static String dateLink(Activity activity) {
		for (TextView view : textViews(activity.getWindow().getDecorView()))
			if (view.getText().toString().matches("[A-Z]{3}, 12/01/30"))
				return view.getText().toString();
		throw new AssertionError("no date link in " + texts(activity));
	}

	/**
	 * Sets theme 1 on every call, so tests that only open a POI need not set it themselves.
	 */
	private static Activity open(long poiGuid) {
		Application.App.setThemeGuid(1);
		Intent intent = DetailPOIActivity.getIntent(RuntimeEnvironment.getApplication(), poiGuid);
		Activity activity = Robolectric.buildActivity(DetailPOIActivity.class, intent).setup().get();
		// The looper is idled before returning, so posted loading is done when the test reads the
		// screen.
		idle();
		return activity;
	}

	/**
	 * Each call opens a new session and reads the row from the database.
	 */
	private static Poi poi(long guid) {
		return Application.App.getDB().newSession().getPoiDao().load(guid);
	}

	/**
	 * Writes a 40 by 30 bitmap as a JPEG at quality 90 into the cache directory. The stream closes
	 * before the file is handed on.
	 */
	private static File photoFile() throws Exception {
		File file = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	/**
	 * Returns null if the tap started nothing, and the caller's next call on it then fails.
	 */
	private static Intent clickFor(Activity activity, String text) {
		click(activity, text);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The screen's texts, one row a line; texts side by side in one row are joined by " | ". */
	static String texts(Activity activity) {
		// For example, "Mon - Fri" and "9:00-17:00" under one parent become "Mon - Fri |
		// 9:00-17:00" followed by a newline.
		StringBuilder out = new StringBuilder();
		List<TextView> views = textViews(activity.getWindow().getDecorView());
		for (int i = 0; i < views.size(); i++) {
			// Only the next view's parent is compared, so the last view always ends with a
			// newline.
			boolean sameRow = i + 1 < views.size() && views.get(i + 1).getParent() == views.get(i).getParent();
			out.append(views.get(i).getText()).append(sameRow ? " | " : "\n");
		}
		return out.toString();
	}

	/**
	 * Runs every task posted to the main looper, so saves, loads and refreshes finish before the
	 * test checks them.
	 */
	static void idle() {
		ShadowLooper.idleMainLooper();
	}
}
