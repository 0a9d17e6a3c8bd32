package cz.jalmevel.weatherlib;

/**
 * One weather entry: the current weather or one day of the forecast.
 */
public class WeatherModel
{
	private final String date;
	private final float temperature;
	private final int weatherCode;

	/**
	 * The parser hands over everything it reads; the screens show only the date, the temperature
	 * and the condition, so location, day and dateMillis are not kept.
	 */
	public WeatherModel(String location, String day, String date, long dateMillis, float temperature, int weatherCode)
	{
		this.date = date;
		this.temperature = temperature;
		this.weatherCode = weatherCode;
	}

	public String getDate()
	{
		return date;
	}

	/**
	 * Day temperature in the units the data was requested with.
	 */
	public float getDayTemperature()
	{
		return temperature;
	}

	/**
	 * OpenWeatherMap condition code, e.g. 800 for a clear sky.
	 */
	public int getWeatherCode()
	{
		return weatherCode;
	}
}
