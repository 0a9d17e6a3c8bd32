/*
 * Weather fragment for a place given as two latitude bounds, two longitude bounds and a name, all
 * passed through the arguments Bundle that newInstance builds. init reads them back after the base
 * class has found the views. onActivityCreated then requests weather with a query made from the
 * midpoints of the bounds.
 */
package cz.jalmevel.weatherlib.fragments;

import android.os.Bundle;

public class CityWeatherFragment extends WeatherFragment
{
	private float[] lat, lon;
	private String cityName;

	@Override
	public void init()
	{
		super.init();
		lat = getArguments().getFloatArray("lat");
		lon = getArguments().getFloatArray("long");
		cityName = getArguments().getString("cityName");
		if (!cityName.equalsIgnoreCase("uknown"))
		{
			locationTv.setText(cityName);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		updateWeatherForFragment();
	}

	@Override
	public String getQuery()
	{
		// For example, lat {50.0, 51.0} and lon {14.0, 15.0} give "lat=50.5&lon=14.5".
		return "lat=" + midpoint(lat) + "&" + "lon=" + midpoint(lon);

	}

	// Midpoint of the two given coordinate bounds
	private float midpoint(float[] values)
	{
		// Each array must have at least two entries; only the first two are used.
		return (values[0] + values[1]) / 2;
	}

	public static CityWeatherFragment newInstance(float[] lat, float[] lon, String cityName)
	{
		Bundle b = new Bundle();
		b.putFloatArray("lat", lat);
		b.putFloatArray("long", lon);
		b.putString("cityName", cityName);
		CityWeatherFragment fragment = new CityWeatherFragment();
		fragment.setArguments(b);
		return fragment;
	}
}
