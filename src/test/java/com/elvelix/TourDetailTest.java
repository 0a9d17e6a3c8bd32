/*
 * Opens tour 400 in theme 1 and checks its texts. It then follows the part row to its map and the
 * first slider page to the photo pager. idle and texts come from PoiDetailTest, and click from
 * Screens, which taps a view by the text it shows.
 */
package com.elvelix;

import static com.elvelix.PoiDetailTest.idle;
import static com.elvelix.PoiDetailTest.texts;
import static com.elvelix.Screens.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tour detail (TourDetailActivity): slider, text, the parts (each opens its map) and the day texts.
 */
@RunWith(RobolectricTestRunner.class)
public class TourDetailTest {

	@Test
	public void tourDetailShowsTheTourAndOpensItsPartsPhotosAndDayTexts() {
		Application.App.setThemeGuid(1);
		Intent start = TourDetailActivity.getIntent(RuntimeEnvironment.getApplication(), 400);
		Activity activity = Robolectric.buildActivity(TourDetailActivity.class, start).setup().get();
		idle();
		String screen = texts(activity);
		assertTrue(screen, screen.contains("ROYAL ROUTE"));
		assertTrue(screen, screen.contains("From the Old Town to the Castle on foot."));
		assertTrue(screen, screen.contains(activity.getString(R.string.read_description)));
		assertTrue(screen, screen.contains(activity.getString(R.string.itinerary)));
		assertTrue(screen, screen.contains("Walk along the marked route."));

		// Clicking a part row starts its map with the part's own guid, here 501, rather than the
		// tour's 400.
		click(activity, "Lesser Town to the Castle");
		Intent part = shadowOf(activity).getNextStartedActivity();
		assertEquals(TourDetailMapActivity.class.getName(), part.getComponent().getClassName());
		assertEquals(501, part.getLongExtra("param_tour_part_guid", 0));
		// The map is built from the captured intent to check that it loads and shows that part's
		// title.
		Activity map = Robolectric.buildActivity(TourDetailMapActivity.class, part).setup().get();
		idle();
		assertTrue(texts(map), texts(map).contains("Lesser Town to the Castle"));

		ViewPager slider = activity.findViewById(R.id.slider);
		// The first slider page opens the photo pager keyed by the tour guid, and for this tour
		// the pager must hold exactly one photo.
		slider.getChildAt(0).performClick();
		Intent photos = shadowOf(activity).getNextStartedActivity();
		assertEquals(400, photos.getLongExtra("tour_guid", 0));
		Activity pager = Robolectric.buildActivity(PhotoPagerActivity.class, photos).setup().get();
		assertEquals(1, ((ViewPager) pager.findViewById(R.id.activity_photo_pager)).getAdapter().getCount());
	}
}
