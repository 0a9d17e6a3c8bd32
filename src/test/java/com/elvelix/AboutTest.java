/*
 * Robolectric tests that open the about pages and WebViewActivity, then check what its WebView was
 * given through ShadowWebView. The About list opens a page when one of its content cards is
 * clicked. The Settings About entry starts WebViewActivity with a title extra and a base URL in
 * the raw resources, so that the page's stylesheet and image can be found. Links in a page are
 * checked as the intents they start for web, mail and phone addresses, and a recreated activity is
 * checked to reload the same HTML. The private open helper, used by the first two tests, starts
 * the activity named by an intent and returns the last data its WebView loaded.
 */
package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;


/**
 * About: the practical-information pages (AboutActivity) and the about text of Settings, both
 * shown by WebViewActivity, whose links leave the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void aboutListsTheContentCardsAndOpensAPageFromItsFile() {
        // The intent comes from Screens.fromDrawer, so the screen starts as it would from the
        // navigation drawer. setup runs create, start and resume.
        Activity about = Robolectric.buildActivity(AboutActivity.class, Screens.fromDrawer("About", AboutActivity.class)).setup().get();
        // Idling the main looper runs posted work, so the list is filled before its rows are
        // searched.
        ShadowLooper.idleMainLooper();
        ListView list = (ListView) about.findViewById(R.id.fragment_dynamic_base_listview);
        int row = Screens.rowWith(list, "Public transport");
        assertTrue(Screens.rowWith(list, "Practical information") >= 0);
        // The click goes through the list's own item-click path, with the adapter's id for that
        // row, as a real tap would.
        list.performItemClick(null, row, list.getAdapter().getItemId(row));

        // Clicking the row starts another activity rather than loading a page in place. open
        // asserts that this activity is WebViewActivity.
        ShadowWebView.LoadDataWithBaseURL page = open(shadowOf(about).getNextStartedActivity());
        // The page data is also the failure message, so a failing run prints the HTML that was
        // loaded.
        assertTrue(page.data, page.data.contains("Trams, buses and the metro."));
    }

    @Test
    public void settingsAboutShowsTheAboutTextWithItsStyleAndImage() {
        Activity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Screens.click(settings, "About");

        Intent intent = shadowOf(settings).getNextStartedActivity();
        // WebViewActivity reads the title from the string extra named "title".
        assertEquals("About", intent.getStringExtra("title"));
        ShadowWebView.LoadDataWithBaseURL page = open(intent);
        assertTrue(page.data, page.data.contains("<b>City Guide</b> guides you through the city"));
        // Relative references in the page resolve against this raw-resource base URL.
        assertEquals("file:///android_res/raw/", page.baseUrl);
        // the page's style.css and eu.png resolve against that base URL
        assertNotEquals(0, settings.getResources().getIdentifier("style", "raw", settings.getPackageName()));
        // getIdentifier returns 0 when no resource of that name and type exists, so this check
        // shows the image is packaged as a raw resource, just as the check above shows for the
        // stylesheet.
        assertNotEquals(0, settings.getResources().getIdentifier("eu", "raw", settings.getPackageName()));
    }

    @Test
    public void linksOpenOutsideThePage() {
        // WebViewActivity.getIntent takes the title and the HTML directly, so no other screen is
        // needed to reach the page.
        Activity web = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication(), "T", "<a href=\"x\">x</a>")).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.fragment_web_view_webview);

        // A true return means the WebView does not load the link itself; the activity starts a
        // VIEW intent for it instead.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://www.travel-guide.example/"));
        Intent browse = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("http://www.travel-guide.example/", browse.getDataString());

        // The return value is not checked for mail and phone links, only the action of the intent
        // each one starts.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "mailto:info@travel-guide.example");
        assertEquals(Intent.ACTION_SENDTO, shadowOf(web).getNextStartedActivity().getAction());
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "tel:112");
        assertEquals(Intent.ACTION_DIAL, shadowOf(web).getNextStartedActivity().getAction());
    }

    /** A page recreated, as when the device is turned, shows its text again. */
    @Test
    public void aRecreatedPageShowsItsTextAgain() {
        // setup followed by recreate destroys the activity and builds it again, as a configuration
        // change would.
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class,
                WebViewActivity.getIntent(org.robolectric.RuntimeEnvironment.getApplication(), "T", "<p>Trams</p>")).setup();
        controller.recreate();
        // controller.get() returns the new instance after recreate, so the WebView is looked up
        // again rather than reused.
        WebView webView = (WebView) controller.get().findViewById(R.id.fragment_web_view_webview);
        assertEquals("<p>Trams</p>", shadowOf(webView).getLastLoadDataWithBaseURL().data);
    }

    /** Starts the WebViewActivity of the intent and returns what its WebView loaded. */
    private static ShadowWebView.LoadDataWithBaseURL open(Intent intent) {
        // A null intent means the click started nothing.
        assertNotNull(intent);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = (WebView) web.findViewById(R.id.fragment_web_view_webview);
        // getLastLoadDataWithBaseURL gives null if nothing was loaded, which the next line
        // rejects.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(webView).getLastLoadDataWithBaseURL();
        assertNotNull(page);
        return page;
    }
}
