/*
 * Exercises the share screen opened from a POI's menu for each service. shareIntentFromPoiMenu
 * captures the intent that the POI detail starts, and the share screen is built from it. type and
 * pickPhoto fill in the message and picture, and clicking share posts. For services that need a
 * login, waitForStartedActivity finds the login screen and browse plays the browser against the
 * local web services so the login sets its result. That result is then handed back with
 * receiveResult. Posted content is read from ShareApi's shared list or from the TWEETS and
 * FOURSQUARE records, indexed from the size taken before posting so earlier entries are ignored.
 */
package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.elvelix.utils.FSHelper;
import com.facebook.share.ShareApi;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import webserver.WebServices;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** POI menu "Facebook": the caption is the text and the POI's link, the picture its first photo card. */
    @Test
    public void facebookSharesTextLinkAndThePoiPhoto() {
        Activity share = shareFromPoiMenu(100, R.id.action_poi_share_fb);
        type(share, "Great view");
        share.findViewById(R.id.foot_map_share_share).performClick();
        ShadowLooper.idleMainLooper();

        // The last entry of the shared list is this post; its first photo carries both the caption
        // and the bitmap.
        SharePhoto photo = ((SharePhotoContent) ShareApi.getShared().get(ShareApi.getShared().size() - 1)).getPhotos().get(0);
        assertEquals("Great view http://www.travel-guide.example/poi/100", photo.getCaption());
        // The bitmap's source path shows it came from the cached card picture, not from a gallery
        // file.
        assertTrue(shadowOf(photo.getBitmap()).getCreatedFromPath().endsWith("Caches/sight.png")); // card 700
        // The Facebook share finishes the screen with no login round trip.
        assertTrue(share.isFinishing());
    }

    /** POI menu "Twitter" with a gallery photo: the login returns the verifier, then the tweet carries text and photo. */
    @Test
    public void twitterLogsInThenTweetsTextAndPhoto() throws Exception {
        WebServices.start();
        Activity share = shareFromPoiMenu(101, R.id.action_poi_share_twitter);
        pickPhoto(share);
        type(share, "On the bridge");
        // Count of tweets recorded so far. The new tweet sits at this index, so tweets from
        // earlier tests don't affect the check.
        int before = WebServices.TWEETS.size();
        share.findViewById(R.id.foot_map_share_share).performClick();

        // The share click starts TwitterLoginActivity for a result, possibly after background
        // work, so this polls for it.
        Intent login = waitForStartedActivity(share, TwitterLoginActivity.class);
        Activity loginActivity = Robolectric.buildActivity(TwitterLoginActivity.class, login).setup().get();
        // The login page is requested from the local web services, and its redirect is fed to the
        // WebView client, which must then set RESULT_OK and a verifier.
        browse(loginActivity, R.id.activity_twitter_login_webview);
        ShadowActivity shadowLogin = shadowOf(loginActivity);
        assertEquals(Activity.RESULT_OK, shadowLogin.getResultCode());
        String verifier = shadowLogin.getResultIntent().getStringExtra("verifier");
        // The verifier must be v followed by one or more digits.
        assertTrue(verifier, verifier.matches("v\\d+"));

        // Hands the share screen the login's own result intent with its extras, which lets the
        // post go ahead.
        shadowOf(share).receiveResult(login, Activity.RESULT_OK, shadowLogin.getResultIntent());
        Screens.waitFor(share::isFinishing); // posted, then the screen closes with a toast
        ShadowLooper.idleMainLooper();
        assertEquals(share.getString(R.string.message_sent), ShadowToast.getTextOfLatestToast());
        Map<String, String> tweet = WebServices.TWEETS.get(before);
        assertEquals("On the bridge", tweet.get("status"));
        // mediaBytes counts the uploaded image, so a value above zero shows the gallery photo went
        // with the tweet. A missing field fails on the null check before parseInt runs.
        assertTrue(tweet.toString(), tweet.get("mediaBytes") != null && Integer.parseInt(tweet.get("mediaBytes")) > 0);
    }

    /** POI menu "Check in": the Foursquare sign-in hands back a token, then the tip goes to the venue. */
    @Test
    public void foursquareLogsInThenPostsTheTipToTheVenue() throws Exception {
        WebServices.start();
        Activity share = shareFromPoiMenu(100, R.id.action_poi_foursquare_checkin);
        type(share, "Changing of the guard");
        int before = WebServices.FOURSQUARE.size();
        share.findViewById(R.id.foot_map_share_share).performClick();

        Intent login = waitForStartedActivity(share, FSLoginActivity.class);
        Activity loginActivity = Robolectric.buildActivity(FSLoginActivity.class, login).setup().get();
        browse(loginActivity, R.id.fragment_fs_login_web);
        assertEquals(Activity.RESULT_OK, shadowOf(loginActivity).getResultCode());

        // The result carries no data, so the token the tip uses must come from the login's own
        // storage, which the oauth_token check below confirms.
        shadowOf(share).receiveResult(login, Activity.RESULT_OK, null);
        Screens.waitFor(share::isFinishing); // posted, then the screen closes with a toast
        ShadowLooper.idleMainLooper();
        assertEquals(share.getString(R.string.message_sent), ShadowToast.getTextOfLatestToast());
        Map<String, String> tip = WebServices.FOURSQUARE.get(before);
        assertEquals("tips", tip.get("kind"));
        // The tip goes to the venue of POI 100 with the typed text unchanged.
        assertEquals("4b4c1e2bf964a520cca826e3", tip.get("venueId"));
        assertEquals("Changing of the guard", tip.get("text"));
        assertTrue(tip.get("oauth_token").startsWith("fs"));
    }

    /** With a token Foursquare refuses, a tip and then a photo each show the refusal, and the screen stays for a retry. */
    @Test
    public void foursquareRefusalIsShownAndTheScreenStays() throws Exception {
        WebServices.start();
        // With a token stored beforehand, no login screen is awaited: the share click posts
        // straight away and meets the refusal.
        FSHelper.setToken("revoked");
        Activity share = shareFromPoiMenu(100, R.id.action_poi_foursquare_checkin);
        type(share, "Changing of the guard");
        int before = WebServices.FOURSQUARE.size();
        share.findViewById(R.id.foot_map_share_share).performClick();
        // The tip request's toast shows the whole status line, HTTP version included.
        Screens.waitFor(() -> "HTTP/1.1 401 Unauthorized".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));

        pickPhoto(share);
        share.findViewById(R.id.foot_map_share_share).performClick();
        // The photo request's toast shows only the status code and reason, so each wait can tell
        // the two requests apart.
        Screens.waitFor(() -> "401 Unauthorized".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(share.isFinishing());
        // Neither refused request adds a record.
        assertEquals(before, WebServices.FOURSQUARE.size());
    }

    /** The share screen recreated while the gallery was open (the system took it back meanwhile) still takes the chosen photo. */
    @Test
    public void aPhotoChosenWhileTheScreenWasRecreatedIsShared() throws Exception {
        ActivityController<ShareMapActivity> controller = Robolectric.buildActivity(ShareMapActivity.class,
                shareIntentFromPoiMenu(100, R.id.action_poi_share_fb)).setup();
        // The request code is kept because receiveResult looks the intent up among the starts of
        // that one instance. The recreated screen has no such record, so callOnActivityResult
        // delivers the result by code instead.
        ShadowActivity.IntentForResult gallery = openGallery(controller.get());
        // recreate destroys the screen and builds a new one from its saved state, as happens when
        // the system reclaims it while the gallery is open.
        controller.recreate();
        Activity share = controller.get();
        shadowOf(share).callOnActivityResult(gallery.requestCode, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(share))));
        ShadowLooper.idleMainLooper();

        type(share, "Great view");
        share.findViewById(R.id.foot_map_share_share).performClick();
        ShadowLooper.idleMainLooper();
        SharePhoto photo = ((SharePhotoContent) ShareApi.getShared().get(ShareApi.getShared().size() - 1)).getPhotos().get(0);
        // The shared bitmap comes from a file ending photo-thumbnail.jpg, not the card picture, so
        // the photo chosen across recreation is the one shared.
        assertTrue(shadowOf(photo.getBitmap()).getCreatedFromPath().endsWith("photo-thumbnail.jpg"));
    }

    private static Activity shareFromPoiMenu(long poiGuid, int menuItem) {
        Activity share = Robolectric.buildActivity(ShareMapActivity.class, shareIntentFromPoiMenu(poiGuid, menuItem)).setup().get();
        // Idles so any work the share screen posts while starting has run before the test types or
        // clicks.
        ShadowLooper.idleMainLooper();
        return share;
    }

    private static Intent shareIntentFromPoiMenu(long poiGuid, int menuItem) {
        Application.App.setThemeGuid(1);
        DetailPOIActivity detail = Robolectric.buildActivity(DetailPOIActivity.class,
                DetailPOIActivity.getIntent(RuntimeEnvironment.getApplication(), poiGuid)).setup().get();
        // The menu item is selected directly on the detail screen. The intent it starts is
        // returned without launching, so callers can build the share screen with a controller of
        // their own.
        detail.onOptionsItemSelected(new RoboMenuItem(menuItem));
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareMapActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void type(Activity share, String text) {
        ((EditText) share.findViewById(R.id.dialog_map_share_message)).setText(text);
    }

    /** Taps the picture, then "gallery", and returns a JPEG from the gallery. */
    private static void pickPhoto(Activity share) throws Exception {
        Intent gallery = openGallery(share).intent;
        // receiveResult matches the gallery intent to the request this same instance started.
        shadowOf(share).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpeg(share))));
        ShadowLooper.idleMainLooper();
    }

    /** Taps the picture, then "gallery"; returns the gallery's start. */
    private static ShadowActivity.IntentForResult openGallery(Activity share) {
        // Both taps are needed: the picture first, then the gallery option, before any intent is
        // started.
        share.findViewById(R.id.dialog_map_share_image).performClick();
        share.findViewById(R.id.dialog_map_share_gallery).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(share).getNextStartedActivityForResult();
        // ACTION_GET_CONTENT confirms that a content pick was started.
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        return gallery;
    }

    /** A small blue JPEG, as the gallery hands back. */
    private static File jpeg(Activity share) throws Exception {
        // The file name is always the same in the cache directory, so each call overwrites the
        // previous file.
        File jpeg = new File(share.getCacheDir(), "photo.jpg");
        // A 16 by 12 pixel bitmap filled blue and compressed at quality 90: small, but a real
        // decodable JPEG.
        Bitmap bitmap = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(jpeg);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return jpeg;
    }

    /** Acts as the browser: follows the WebView's page on the web stand-in and reports where it redirects. */
    private static void browse(Activity activity, int webViewId) throws Exception {
        WebView web = (WebView) activity.findViewById(webViewId);
        String url = shadowOf(web).getLastLoadedUrl();
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Redirects are not followed, so the Location header of the first response can be read;
        // getHeaderField is what sends the request.
        connection.setInstanceFollowRedirects(false);
        String location = connection.getHeaderField("Location");
        connection.disconnect();
        // A missing Location means the page did not redirect, and the failure message names the
        // page.
        assertNotNull(url, location);
        // The redirect target is passed to the WebView client as a page start, as a real WebView
        // would do when navigating. The login screens look for the outcome there.
        shadowOf(web).getWebViewClient().onPageStarted(web, location, null);
        ShadowLooper.idleMainLooper();
    }

    private static Intent waitForStartedActivity(Activity activity, Class<?> started) throws InterruptedException {
        // When nothing is started, this waits up to 200 rounds of 50 ms, about 10 seconds. Other
        // started activities are consumed and skipped without sleeping, but each still uses up a
        // round.
        for (int i = 0; i < 200; i++) {
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            // Intents with no component, such as implicit ones, are skipped as well.
            if (next != null && next.intent.getComponent() != null && started.getName().equals(next.intent.getComponent().getClassName())) {
                return next.intent;
            }
            if (next != null) {
                continue;
            }
            Thread.sleep(50);
            // Idling after each sleep runs what background work posted to the main thread, which
            // may be what starts the activity.
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no activity started");
    }
}
