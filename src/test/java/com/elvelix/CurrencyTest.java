/*
 * Tests of the currency converter reached from the city screen's currency row. Setup starts the
 * local web services and picks theme 1. The rate is cached in shared preferences under
 * preferenceCurrencyEUR, as the rate and the currency code joined by "#". Because the fetch is
 * asynchronous, the tests wait for that key before typing an amount into the from field and
 * reading the to field. Some tests turn the network off through the shadow ConnectivityManager, so
 * that only the cached rate is used. The last test runs the fragment's GetCurrency task by hand,
 * with the fragment's own listener, to cover a failed fetch.
 */
package com.elvelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.elvelix.fragments.CurrencyConvertorFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import webserver.WebServices;

/** The city screen's currency row: rates from the stand-in, the cache, both directions, an empty amount. */
@RunWith(RobolectricTestRunner.class)
public class CurrencyTest {

    // rates.json: one EUR is 1.0 / 0.0398 = 25.1256 CZK
    private static final double EUR_IN_CZK = 25.1256;

    /**
     * Shared preferences read by both the converter screen and the tests. Tests write a rate here
     * to seed the cache and remove it to force a refetch.
     */
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The services start before any activity is built, so the converter's fetch can reach
        // them.
        WebServices.start();
        // Theme 1 is chosen so that the city screen opened by currencyIntentFromCityScreen has a
        // city and a currency row.
        Application.App.setThemeGuid(1);
        prefs = Application.App.getSharedPreferences();
    }

    @Test
    public void convertsBothWaysAtTheFetchedRateAndRefreshesIt() throws Exception {
        Activity activity = Robolectric.buildActivity(CurrencyConvertorActivity.class, currencyIntentFromCityScreen()).setup().get();
        // waitFor polls until the condition holds, since the rate is fetched and stored in the
        // background.
        Screens.waitFor(() -> prefs.contains("preferenceCurrencyEUR"));
        // The expected value is the double concatenated with "#EUR", which is 25.1256#EUR.
        assertEquals(EUR_IN_CZK + "#EUR", prefs.getString("preferenceCurrencyEUR", null));

        assertEquals("CZK", text(activity, R.id.fragment_currency_convertor_from_currency));
        assertEquals("EUR", text(activity, R.id.fragment_currency_convertor_to_currency));
        amount(activity).setText("1000");
        // 1000 CZK at 0.0398 EUR per CZK gives 39.8 EUR.
        assertEquals("39.8", text(activity, R.id.fragment_currency_convertor_to_currency_edt));

        // The switch swaps the two currencies, so the amount below is read as euros.
        activity.findViewById(R.id.fragment_currency_convertor_switch_imageview).performClick();
        assertEquals("EUR", text(activity, R.id.fragment_currency_convertor_from_currency));
        amount(activity).setText("1");
        // 1 EUR is 25.1256 CZK, which the screen shows rounded to 25.13.
        assertEquals("25.13", text(activity, R.id.fragment_currency_convertor_to_currency_edt));

        // With the cached rate removed, the wait below can only pass if the refresh fetches and
        // stores the rate again.
        prefs.edit().remove("preferenceCurrencyEUR").commit();
        RoboMenu menu = new RoboMenu(activity);
        // The menu must be built first, so the refresh item exists in the RoboMenu before it is
        // selected.
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu); // the fragment adds its menu here
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(R.id.currency_convertor_action_refresh_currency));
        Screens.waitFor(() -> prefs.contains("preferenceCurrencyEUR"));
    }

    @Test
    public void withoutNetworkTheCachedRateIsUsedOrTheScreenCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network means the screen sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent intent = currencyIntentFromCityScreen();

        // With no connection and no cached rate, the screen finishes at once and shows the
        // internet error toast.
        Activity noCache = Robolectric.buildActivity(CurrencyConvertorActivity.class, intent).setup().get();
        assertTrue(noCache.isFinishing());
        assertEquals(noCache.getString(R.string.error_internet_connection), ShadowToast.getTextOfLatestToast());

        // commit writes synchronously, so the activity built next already finds this cached rate.
        prefs.edit().putString("preferenceCurrencyEUR", "25.0#EUR").commit();
        Activity activity = Robolectric.buildActivity(CurrencyConvertorActivity.class, intent).setup().get();
        // Even when the cached rate is used, the screen still reports that the update failed.
        assertEquals(activity.getString(R.string.error_exchange_update_failed), ShadowToast.getTextOfLatestToast());
        amount(activity).setText("100");
        // 100 CZK at 25.0 CZK per EUR gives 4.0.
        assertEquals("4.0", text(activity, R.id.fragment_currency_convertor_to_currency_edt));
    }

    @Test
    public void anEmptyOrUnreadableAmountClearsTheResult() throws Exception {
        // The rate is cached and the network is off before the activity is built, so no fetch is
        // awaited.
        prefs.edit().putString("preferenceCurrencyEUR", "25.0#EUR").commit();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity activity = Robolectric.buildActivity(CurrencyConvertorActivity.class, currencyIntentFromCityScreen()).setup().get();

        amount(activity).setText("50");
        // 50 / 25.0 = 2.0, which confirms that the cached rate is in use before the empty case.
        assertEquals("2.0", text(activity, R.id.fragment_currency_convertor_to_currency_edt));
        amount(activity).setText("");
        assertEquals("", text(activity, R.id.fragment_currency_convertor_to_currency_edt));

        amount(activity).setText("50");
        // "1.2.3" is not a number. The screen clears both the typed amount and the result, as the
        // two checks below show.
        amount(activity).setText("1.2.3");
        assertEquals("", text(activity, R.id.fragment_currency_convertor_from_currency_edt));
        assertEquals("", text(activity, R.id.fragment_currency_convertor_to_currency_edt));
    }

    /** A rate the service can't give ("N/A") keeps the fetched rate, in use and stored. */
    @Test
    public void aFailedFetchKeepsTheRateAlreadyThere() throws Exception {
        // Typed as FragmentActivity so that its support fragment manager can be reached.
        FragmentActivity activity = Robolectric.buildActivity(CurrencyConvertorActivity.class, currencyIntentFromCityScreen()).setup().get();
        Screens.waitFor(() -> prefs.contains("preferenceCurrencyEUR"));
        Fragment converter = activity.getSupportFragmentManager().getFragments().get(0);
        // The listener field is private, so reflection hands the fragment's own callback to the
        // task, which then reports to the running screen.
        Field listener = CurrencyConvertorFragment.class.getDeclaredField("mCurrencyChangedListener");
        listener.setAccessible(true);

        // the same task the refresh runs, for a pair the service has no rate for
        new CurrencyConvertorFragment.GetCurrency("http://download.finance.yahoo.com/d/quotes.csv?s=XXXCZK=X&f=l1",
                (CurrencyConvertorFragment.OnCurrencyChangedListener) listener.get(converter)).execute();
        // The failure shows only as this toast, so the test waits for it before checking the
        // cache.
        Screens.waitFor(() -> activity.getString(R.string.error_exchange_update_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The stored rate string is unchanged by the failed fetch.
        assertEquals(EUR_IN_CZK + "#EUR", prefs.getString("preferenceCurrencyEUR", null));
        amount(activity).setText("1000");
        // 1000 CZK still gives 39.8, so the rate in use was not replaced either.
        assertEquals("39.8", text(activity, R.id.fragment_currency_convertor_to_currency_edt));
    }

    /** Opens the city screen and clicks its currency row; returns the intent it starts. */
    private static Intent currencyIntentFromCityScreen() {
        CityDetailActivity city = Robolectric.buildActivity(CityDetailActivity.class).setup().get();
        // Idling fills the city screen's list before its rows are searched.
        ShadowLooper.idleMainLooper();
        // The row is clicked by finding the first item whose text contains the converter's label.
        shadowOf(Screens.list(city)).clickFirstItemContainingText(city.getString(R.string.currency_convertor));
        ShadowLooper.idleMainLooper();
        // The click starts the converter rather than showing it in place; the started intent is
        // returned so each test can build the activity itself.
        Intent intent = shadowOf(city).getNextStartedActivity();
        assertEquals(CurrencyConvertorActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static EditText amount(Activity activity) {
        // The generic findViewById returns an EditText without a cast.
        return activity.findViewById(R.id.fragment_currency_convertor_from_currency_edt);
    }

    private static String text(Activity activity, int id) {
        // Returns the view's current text as a String, so an empty field compares equal to "".
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
