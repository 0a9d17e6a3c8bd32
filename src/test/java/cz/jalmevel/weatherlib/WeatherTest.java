/*
 * Opens the weather screen the way a user does, from the weather row of the city screen. It then
 * checks what the screen shows after fetching: current temperature, city name and forecast rows in
 * metric and imperial units, and the message shown without a network. Before each test WebServices
 * is started and the theme guid is set to 1. Fetching ends asynchronously, so checks go through
 * waitFor, which idles the main looper between sleeps, and through forecastTemperature, which
 * gives null until the list has the row asked for.
 */
package cz.jalmevel.weatherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elvelix.Application;
import com.elvelix.CityDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import webserver.WebServices;

/** The city screen's weather row: current weather and forecast from the stand-in, units, no network. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    @Before
    public void setUp() throws Exception {
        WebServices.start();
        Application.App.setThemeGuid(1);
    }

    @Test
    public void weatherRowShowsCurrentWeatherAndForecastForTheCity() throws Exception {
        CityWeatherActivity activity = Robolectric.buildActivity(CityWeatherActivity.class, weatherIntentFromCityScreen()).setup().get();

        // The city's POIs centre on Prague: in weather.json today 18.5 °C, then 16.0 and 12.5 °C
        waitFor(() -> "18°C".equals(text(activity, R.id.fragment_weather_current_temp_textview))
                && forecastTemperature(activity, 2) != null);
        assertEquals("Prague", text(activity, R.id.fragment_weather_current_city_textview));
        ListView forecast = activity.findViewById(R.id.fragment_weather_forecast_listview);
        assertEquals(1 + 14, forecast.getAdapter().getCount()); // the header row and the 14 days asked
        assertEquals("16°C", forecastTemperature(activity, 1));
        // 12.5 °C shows as 12°C and 18.5 °C as 18°C: the fraction is dropped, not rounded.
        assertEquals("12°C", forecastTemperature(activity, 2));
    }

    @Test
    public void switchingToImperialUnitsShowsFahrenheit() throws Exception {
        ActivityController<CityWeatherActivity> controller =
                Robolectric.buildActivity(CityWeatherActivity.class, weatherIntentFromCityScreen()).setup();
        CityWeatherActivity activity = controller.get();
        // Waits for the metric forecast first, so the Fahrenheit check below is on data fetched
        // after the switch.
        waitFor(() -> "16°C".equals(forecastTemperature(activity, 1)));

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // The settings item starts SettingsActivity; Robolectric records that start, and the
        // activity is built below from the recorded intent.
        activity.onOptionsItemSelected(menu.findItem(com.elvelix.R.id.action_settings));
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), settings.getComponent().getClassName());
        ActivityController<SettingsActivity> settingsController = Robolectric.buildActivity(SettingsActivity.class, settings).setup();
        PreferenceFragment fragment = (PreferenceFragment) settingsController.get().getFragmentManager().findFragmentById(R.id.container);
        ((CheckBoxPreference) fragment.findPreference("imperial_units")).setChecked(true);
        // Pausing, closing settings and resuming follow the order of a return from the settings
        // screen; the new units show only after this resume.
        controller.pause();
        settingsController.pause().stop().destroy();
        // At 60.8 °F the forecast row reads 60°F, the fraction dropped as in metric.
        controller.resume();

        // fetched again in imperial units: 18.5 °C = 65.3 °F, 16.0 °C = 60.8 °F
        waitFor(() -> "65°F".equals(text(activity, R.id.fragment_weather_current_temp_textview))
                && "60°F".equals(forecastTemperature(activity, 1)));
    }

    @Test
    public void withoutNetworkItSaysSo() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network stands for no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        CityWeatherActivity activity = Robolectric.buildActivity(CityWeatherActivity.class, weatherIntentFromCityScreen()).setup().get();
        // Idles so that what setup posted has run before the toast is read.
        ShadowLooper.idleMainLooper();

        assertEquals(activity.getString(com.elvelix.R.string.no_network_error), ShadowToast.getTextOfLatestToast());
        // The current temperature keeps its initial text, since nothing was fetched.
        assertEquals(activity.getString(com.elvelix.R.string.weather_init_text_temp), text(activity, R.id.fragment_weather_current_temp_textview));
    }

    /** Opens the city screen and clicks its weather row; returns the intent it starts. */
    private static Intent weatherIntentFromCityScreen() {
        CityDetailActivity city = Robolectric.buildActivity(CityDetailActivity.class).setup().get();
        // Idles so the city's list is filled before its weather row is looked up by text.
        ShadowLooper.idleMainLooper();
        ListView list = city.findViewById(com.elvelix.R.id.fragment_dynamic_base_listview);
        // Clicks the first row whose text contains the weather string.
        shadowOf(list).clickFirstItemContainingText(city.getString(com.elvelix.R.string.weather));
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(city).getNextStartedActivity();
        assertEquals(CityWeatherActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(CityWeatherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 100 tries of 100 ms, about 10 s; the final assertion tests the condition once
        // more, so a timeout fails the test.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** The temperature in a forecast row (row 0 is the list's header), or null before the forecast came. */
    private static String forecastTemperature(CityWeatherActivity activity, int position) {
        ListView list = activity.findViewById(R.id.fragment_weather_forecast_listview);
        // No adapter yet, or too few rows, gives null, which callers read as not loaded yet.
        if (list.getAdapter() == null || list.getAdapter().getCount() <= position) {
            return null;
        }
        // A new row view is built from the adapter with no view to reuse, so rows that are not on
        // screen can be read too.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.fragment_weather_list_row_temp_textview)).getText().toString();
    }
}
