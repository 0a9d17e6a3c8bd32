package cz.jalmevel.weatherlib;

import java.util.ArrayList;

/**
 * Holds the last parsed weather: the current weather and the forecast days. The raw JSON of both
 * is cached in the default preferences under the keys below.
 */
public class DataStorage
{
	public static final String WEATHER_DATA_CURRENT_JSON_PREF_KEY = "weather_data_current_json";
	public static final String WEATHER_DATA_FORECAST_JSON_PREF_KEY = "weather_data_forecast_json";

	private static WeatherModel currentWeather;

	private static ArrayList<WeatherModel> weatherData = new ArrayList<WeatherModel>();

	/**
	 * Forgets the current weather until the next setCurrentWeather.
	 */
	public static void initCurrentWeather()
	{
		currentWeather = null;
	}

	public static WeatherModel getCurrentWeather()
	{
		return currentWeather;
	}

	public static void setCurrentWeather(WeatherModel weather)
	{
		currentWeather = weather;
	}

	/**
	 * Starts a new, empty forecast list. An adapter given the previous list keeps that one.
	 */
	public static void initWeatherData()
	{
		weatherData = new ArrayList<WeatherModel>();
	}

	public static ArrayList<WeatherModel> getWeatherData()
	{
		return weatherData;
	}
}
