package cz.jalmevel.weatherlib.utils;

/**
 * Called on the main thread when a weather download has been parsed into DataStorage.
 */
public interface WeatherUpdaterInterface
{
	void weatherUpdateDone();
}
