package cz.jalmevel.weatherlib.utils;

import android.content.Context;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import cz.jalmevel.weatherlib.DataStorage;

import org.json.JSONException;

/**
 * Aktualizuje vremeniské údaje, aktuální a prognózu.
 * 
 */
public class WeatherUpdater {
    private Context ctx;

    private ListView forecastListView;
    private TextView temperatureTv;
    private TextView todayDateTv;
    
    /**
     * Shared by all instances. Every update call replaces it, so after updateWeather it holds the
     * forecast downloader.
     */
    private static WeatherInformationDownloader mDownloader;

    public WeatherUpdater(Context ctx, ListView forecastListView, TextView temperatureTv, TextView todayDateTv) {
        this.ctx = ctx;
        this.forecastListView = forecastListView;
        this.temperatureTv = temperatureTv;
        this.todayDateTv = todayDateTv;
    }

    /**
     * Aktualizuje vremeniské údaje aktuální i prognózy pro zadané místo.
     * 
     * @param location místo, pro které se údaje stahují.
     * @throws JSONException
     */
    public void updateWeather(String location) throws JSONException {
        // Current weather goes first. A JSONException from it propagates, and then the forecast
        // update is never started.
        updateCurrentWeather(location);
        updateForecastWeather(location);
    }

    /**
     * Aktualiuje údaje pro aktuální den.
     * 
     * @param location místo, pro které se údaje stahují.
     * @throws JSONException
     */
    private void updateCurrentWeather(String location) throws JSONException {
        if (InternetConnectionMonitor.isNetworkConnected(ctx)) {
            String jsonUrl = WeatherInformationDownloader.RequestBuilder.getRequest(location,
                    "json", ctx);

            // The callback fills the views only after the download finishes, not here.
            setDownloader(new WeatherInformationDownloader(ctx, false, new WeatherUpdaterInterface() {

                @Override
                public void weatherUpdateDone() {
                    currentWeatherSetup();
                }
            }));

            getDownloader().execute(jsonUrl);

        } else {
            // The error is shown even when cached data is displayed afterwards.
            InternetConnectionMonitor.showNoNetworkError(ctx);

            // Falls back to the last stored JSON. "NO_DATA" marks a missing cache, and the check
            // ignores case. With no cache, the views keep their current text.
            String currentWeatherData = SharedPreferencesUtils.getPreferenceData(ctx,
                    DataStorage.WEATHER_DATA_CURRENT_JSON_PREF_KEY, "NO_DATA");

            if (!currentWeatherData.equalsIgnoreCase("no_data")) {
                WeatherDataJSONParser.processCurrentResult(currentWeatherData);
                currentWeatherSetup();
            }
        }
    }

    private void currentWeatherSetup() {
        // The cast truncates toward zero: 21.7 shows as "21" and -3.9 as "-3".
        String tempText = String.valueOf((int) DataStorage.getCurrentWeather().getDayTemperature());

        // Pokud je zapnutý preference se zobrazovanými jednotkami na F, tak
        // doplnýme i tu správnou jednotku (F - Fahrenheit). Jinak defaultní
        // jednotka je C.
        if (PreferenceManager.getDefaultSharedPreferences(ctx).getBoolean(
                "imperial_units", false)) {

            // Nastaví správný formát zobrazení 1°F.
            tempText = tempText.concat("\u00b0" + "F");
        } else {
            // Nastaví správný formát zobrazení 1°C.
            tempText = tempText.concat("\u00b0" + "C");
        }

        // Nastaví aktuální teplotu.
        temperatureTv.setText(tempText);

        // Nastaví dnešní datum.
        todayDateTv.setText(DataStorage.getCurrentWeather().getDate());
    }

    /**
     * Aktualiuje údaje pro prognózu.
     * 
     * @throws JSONException
     */
    private void updateForecastWeather(String location) throws JSONException {
        if (InternetConnectionMonitor.isNetworkConnected(ctx)) {

            String jsonUrl = WeatherInformationDownloader.RequestBuilder.getRequest(location,
                    "json", ctx, true);

            setDownloader(new WeatherInformationDownloader(ctx, true, new WeatherUpdaterInterface() {

                @Override
                public void weatherUpdateDone() {
                    forecastWeatherSetup();
                }

            }));

            getDownloader().execute(jsonUrl);

        } else {
            InternetConnectionMonitor.showNoNetworkError(ctx);

            // Same fallback as for current weather, but with the forecast cache key.
            String forecastWeatherData = SharedPreferencesUtils.getPreferenceData(ctx,
                    DataStorage.WEATHER_DATA_FORECAST_JSON_PREF_KEY, "NO_DATA");

            if (!forecastWeatherData.equalsIgnoreCase("no_data")) {
                WeatherDataJSONParser.processForecastResult(forecastWeatherData);
                forecastWeatherSetup();
            }
        }
    }

    /**
     * A new adapter replaces the whole list each time.
     */
    private void forecastWeatherSetup() {
        // Nastaví adapter do listview.
        forecastListView.setAdapter(new WeatherListAdapter(DataStorage.getWeatherData(), ctx));
    }
    
    public static WeatherInformationDownloader getDownloader() {
        return mDownloader;
    }

    public static void setDownloader(WeatherInformationDownloader downloader) {
        mDownloader = downloader;
    }
}
