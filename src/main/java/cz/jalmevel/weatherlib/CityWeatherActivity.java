package cz.jalmevel.weatherlib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;

import cz.jalmevel.weatherlib.fragments.CityWeatherFragment;
import cz.jalmevel.weatherlib.fragments.SettingsFragment;
import cz.jalmevel.weatherlib.fragments.WeatherFragment;

/**
 * Weather of a city: hosts CityWeatherFragment with the city's coordinate bounds and name. The
 * statics let the loading dialog and the downloader reach the screen that is showing.
 */
public class CityWeatherActivity extends FragmentActivity
{
	/**
	 * Set once the screen is closing or gone; no loading dialog is shown then.
	 */
	public static boolean isDestroyed = false;

	/**
	 * The screen most recently created; the downloader finishes it after a timeout.
	 */
	public static Activity localActivity;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		localActivity = this;
		isDestroyed = false;
		setContentView(com.elvelix.R.layout.activity_city_weather);

		getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setTitle(com.elvelix.R.string.weather);

		if (savedInstanceState == null)
		{
			// CityDetailFragment puts the bounds as "latitudeCords"/"longtitudeCords".
			Intent intent = getIntent();
			getSupportFragmentManager().beginTransaction()
					.add(com.elvelix.R.id.container, CityWeatherFragment.newInstance(intent.getFloatArrayExtra("latitudeCords"),
							intent.getFloatArrayExtra("longtitudeCords"), intent.getStringExtra("cityName")))
					.commit();
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// The units were switched in the settings screen: fetch the weather again in the new units.
		if (SettingsFragment.hasUnitsSystemChanged())
		{
			SettingsFragment.setHasUnitsSystemChanged(false);
			WeatherFragment fragment = (WeatherFragment) getSupportFragmentManager().findFragmentById(com.elvelix.R.id.container);
			if (fragment != null)
			{
				fragment.updateWeatherForFragment();
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(com.elvelix.R.menu.city_weather, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == android.R.id.home)
		{
			onBackPressed();
			return true;
		}
		else if (item.getItemId() == com.elvelix.R.id.action_settings)
		{
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy()
	{
		isDestroyed = true;
		super.onDestroy();
	}

	/**
	 * The download timed out and the screen is about to be finished: from now on no loading
	 * dialog is shown on it.
	 */
	public static void cancelActivity()
	{
		isDestroyed = true;
	}
}
