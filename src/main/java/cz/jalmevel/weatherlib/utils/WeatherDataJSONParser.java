/*
 * Turns OpenWeatherMap JSON replies into WeatherModel objects held by DataStorage.
 * processCurrentResult resets the current-weather slot and stores one model built from the
 * temperature, time, first condition code and city name. processForecastResult resets the forecast
 * list and appends one model for each entry whose time lies in the future. If a key is missing or
 * a value is malformed, a JSONException is thrown part way through, after the reset has already
 * happened.
 */
package cz.jalmevel.weatherlib.utils;

import android.text.format.DateFormat;

import cz.jalmevel.weatherlib.DataStorage;
import cz.jalmevel.weatherlib.WeatherModel;

import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherDataJSONParser
{

	private final static String JSON_TAG_FORECAST_ARRAY = "list";

	public static void processCurrentResult(String json) throws JSONException
	{
		DataStorage.initCurrentWeather();
		JSONObject root;
		root = new JSONObject(json);

		JSONObject main = new JSONObject(root.getString("main"));

		float temp = Float.parseFloat(main.getString("temp"));

		// "dt" is in seconds; multiplying by 1000 gives the milliseconds Calendar expects.
		long dateMillis = root.getLong("dt") * 1000;

		JSONArray weather = new JSONArray(root.getString("weather"));

		int weatherCode = weather.getJSONObject(0).getInt("id");

		Calendar c = Calendar.getInstance(Locale.getDefault());

		c.setTimeInMillis(dateMillis);

		String day = (String) DateFormat.format("EEEE", c);

		// Dashes become ". " and the first space becomes ", ", so the pattern weekday dd-MM-yyyy
		// reads as "weekday, dd. MM. yyyy".
		char[] dateChars = ((String) DateFormat.format("EEEE dd-MM-yyyy", c)).replaceAll("-", ". ").replaceFirst(" ", ", ").toCharArray();

		// Only the first letter is raised, so a lower-case weekday name starts with a capital.
		dateChars[0] = Character.toUpperCase(dateChars[0]);

		String location = root.getString("name");

		DataStorage.setCurrentWeather(new WeatherModel(location, day, String.valueOf(dateChars), dateMillis, temp, weatherCode));
	}

	public static void processForecastResult(String json) throws JSONException
	{

		DataStorage.initWeatherData();

		JSONObject root;

		root = new JSONObject(json);

		JSONArray forecastList = root.getJSONArray(JSON_TAG_FORECAST_ARRAY);

		for (int i = 0; i < forecastList.length(); i++)
		{
			JSONObject entry = forecastList.getJSONObject(i);

			// The temperature is parsed before the time check, so a malformed temperature throws
			// even for an entry that would be skipped.
			float temp = Float.parseFloat(getDayTemperature(entry));

			long dt = entry.getLong("dt") * 1000;

			// Only keep forecast entries that lie in the future
			if (dt > System.currentTimeMillis())
			{
				Calendar c = Calendar.getInstance(Locale.getDefault());

				c.setTimeInMillis(dt);

				String day = (String) DateFormat.format("EEEE", c);

				JSONArray weather = new JSONArray(entry.getString("weather"));

				int weatherCode = weather.getJSONObject(0).getInt("id");

				// Same reshaping as the current date, but without capitalising the first letter.
				String date = ((String) DateFormat.format("EEEE dd-MM-yyyy", c)).replaceAll("-", ". ").replaceFirst(" ", ", ");

				// Forecast models carry the fixed string "no_need" where the current model holds
				// the city name.
				String location = "no_need";

				DataStorage.getWeatherData().add(new WeatherModel(location, day, date, dt, temp, weatherCode));
			}

		}

	}

	private static String getDayTemperature(JSONObject entry) throws JSONException
	{
		JSONObject tempObject = new JSONObject(entry.getString("temp"));
		return tempObject.getString("day");
	}
}
