/*
 * Base fragment that shows the current temperature, location, today's date and a forecast list
 * from one inflated layout. onCreateView inflates the layout and calls init, which finds the
 * views, adds the list header and hands the list and two text views to a WeatherUpdater.
 * Subclasses supply the request query through getQuery, and updateWeatherForFragment passes it to
 * that updater, so it must run only after init.
 */
package cz.jalmevel.weatherlib.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cz.jalmevel.weatherlib.R;
import cz.jalmevel.weatherlib.utils.WeatherUpdater;

import org.json.JSONException;

public abstract class WeatherFragment extends Fragment
{

	public TextView temperatureTv;

	public TextView locationTv;

	public TextView todayDateTv;

	private ListView forecastListView;

	private WeatherUpdater mWeatherUpdater;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_weather, container, false);
		init();
		return rootView;
	}

	public void updateWeatherForFragment()
	{
		try
		{
			mWeatherUpdater.updateWeather(getQuery());
		}
		catch (JSONException e)
		{
			// A JSONException from the update is only printed; the views keep whatever they
			// already show.
			e.printStackTrace();
		}
	}

	public void init()
	{
		forecastListView = (ListView) rootView.findViewById(R.id.fragment_weather_forecast_listview);
		listViewHeader();
		temperatureTv = (TextView) rootView.findViewById(R.id.fragment_weather_current_temp_textview);
		locationTv = (TextView) rootView.findViewById(R.id.fragment_weather_current_city_textview);
		todayDateTv = (TextView) rootView.findViewById(R.id.fragment_weather_today_date_textview);
		mWeatherUpdater = new WeatherUpdater(getActivity(), forecastListView, temperatureTv, todayDateTv);

	}

	@SuppressLint("InflateParams")
	private void listViewHeader()
	{
		View header = getActivity().getLayoutInflater().inflate(R.layout.listview_header, null);
		// A repeated init on the same list would otherwise add a second header.
		if (forecastListView.getHeaderViewsCount() < 1)
		{
			forecastListView.addHeaderView(header);
		}
	}

	public abstract String getQuery();
}
