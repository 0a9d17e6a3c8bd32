/*
 * Tests of the feedback form, reached from the city screen's "my experience" list and from a POI
 * detail's options menu. A rating is set on the RatingDialog's bar and a comment is typed into the
 * form. send then taps the button and waits until the WebServices.FEEDBACK list has grown and a
 * toast has appeared. Each recorded post is a map from field name to value, so the tests check the
 * rating, the text and the POI title that were sent. The second test checks that a new form sends
 * empty values rather than the previous form's.
 */
package com.elvelix;

import static com.elvelix.PoiDetailTest.idle;
import static com.elvelix.Screens.click;
import static com.elvelix.Screens.clickRow;
import static com.elvelix.Screens.clickableOf;
import static com.elvelix.Screens.list;
import static com.elvelix.Screens.locateAt;
import static com.elvelix.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.EditText;
import android.widget.TextView;

import com.elvelix.components.RatingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import webserver.WebServices;

/**
 * Send feedback (SendFeedbackActivity): the rating and comment are posted with the POI to the
 * feedback service (its stand-in records them).
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

	@Test
	public void ratingAndCommentReachTheServiceWithTheNearestPoi() throws Exception {
		WebServices.start();
		Application.App.setThemeGuid(1);
		// The position set here makes POI 100 the nearest, which the intent extra below must
		// carry.
		locateAt(50.0904, 14.4006); // by the castle
		Activity city = Robolectric.buildActivity(CityDetailActivity.class).setup().get();
		idle();
		// The two clicks pick rows by their labels, so they follow the app's own navigation to the
		// form.
		click(city, city.getString(R.string.my_experience));
		clickRow(list(city), city.getString(R.string.send_feedback));
		Intent intent = shadowOf(city).getNextStartedActivity();
		// getLongExtra defaults to 0, so a missing extra fails this check.
		assertEquals(100, intent.getLongExtra("POI_GUID", 0));
		Activity form = Robolectric.buildActivity(SendFeedbackActivity.class, intent).setup().get();
		idle();

		// Clicking the rating widget opens the RatingDialog, which is then taken as the latest
		// dialog.
		clickableOf(form.findViewById(R.id.widget_rating_text)).performClick();
		idle();
		((RatingDialog) ShadowDialog.getLatestDialog()).mRatingBar.setRating(4);
		// After idling, the widget's text shows the bar's new rating as "4.0/5".
		idle();
		assertEquals("4.0/5", ((TextView) form.findViewById(R.id.widget_rating_text)).getText().toString());
		((EditText) form.findViewById(R.id.widget_edit_text_edit)).setText("Skvělé koláče, café");

		Map<String, String> sent = send(form);
		// The rating is sent as float text, and the title is the POI's name rather than its id.
		assertEquals("4.0", sent.get("Rating"));
		assertEquals("Skvělé koláče, café", sent.get("Text"));
		assertEquals("Prague Castle", sent.get("Title"));
		assertEquals(form.getString(R.string.message_sent_thx), ShadowToast.getTextOfLatestToast());
		// After a successful send, the form thanks the user and closes itself.
		assertTrue(form.isFinishing());
	}

	@Test
	public void anEmptyFormIsSentEmptyNotWithThePreviousCommentOrRating() throws Exception {
		WebServices.start();
		Application.App.setThemeGuid(1);
		Activity first = openFromPoiMenu(101);
		clickableOf(first.findViewById(R.id.widget_rating_text)).performClick();
		idle();
		((RatingDialog) ShadowDialog.getLatestDialog()).mRatingBar.setRating(5);
		((EditText) first.findViewById(R.id.widget_edit_text_edit)).setText("Windy");
		// The first form's post carries its comment, so there is a value that could leak into the
		// second form.
		assertEquals("Windy", send(first).get("Text"));

		Activity second = openFromPoiMenu(101);
		Map<String, String> sent = send(second);
		// A new form for the same POI sends an empty comment and a rating of 0.0, with nothing
		// kept from the first.
		assertEquals("", sent.get("Text"));
		assertEquals("0.0", sent.get("Rating"));
		assertEquals("Charles Bridge", sent.get("Title"));
	}

	private static Activity openFromPoiMenu(long poiGuid) {
		Intent start = DetailPOIActivity.getIntent(RuntimeEnvironment.getApplication(), poiGuid);
		Activity detail = Robolectric.buildActivity(DetailPOIActivity.class, start).setup().get();
		idle();
		// The menu of a PopupMenu is a real Menu that supports submenus, which the detail screen's
		// options menu needs.
		Menu menu = new PopupMenu(detail, detail.getWindow().getDecorView()).getMenu(); // a real menu: it has a submenu
		detail.onCreateOptionsMenu(menu);
		// Selecting the feedback item starts the form, whose intent is read back on the next line.
		detail.onOptionsItemSelected(menu.findItem(R.id.action_poi_send_feedback));
		Intent intent = shadowOf(detail).getNextStartedActivity();
		Activity form = Robolectric.buildActivity(SendFeedbackActivity.class, intent).setup().get();
		idle();
		return form;
	}

	/** Taps Send and waits (bounded) for the stand-in to record the post and the screen to answer. */
	private static Map<String, String> send(Activity form) throws Exception {
		// The list size and the toast count are taken before the click, so the wait can tell new
		// entries from earlier ones.
		int before = WebServices.FEEDBACK.size();
		int toasts = ShadowToast.shownToastCount();
		form.findViewById(R.id.fragment_send_feedback_button).performClick();
		// Both the post and the toast must appear, since the form answers only after it has sent.
		waitFor(() -> WebServices.FEEDBACK.size() > before && ShadowToast.shownToastCount() > toasts);
		// Exactly one post is recorded per send.
		assertEquals(before + 1, WebServices.FEEDBACK.size());
		// The new post is the entry at the old size.
		return WebServices.FEEDBACK.get(before);
	}
}
