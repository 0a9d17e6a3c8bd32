package cz.jalmevel.weatherlib;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cz.jalmevel.weatherlib.fragments.SettingsFragment;

/**
 * Activity containing the weather library's settings.
 */
public class SettingsActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_weather);

		// set the action bar icon to be empty
		getActionBar().setIcon(new ColorDrawable(android.graphics.Color.TRANSPARENT));

		// Runs on every create, so a restored fragment is swapped for a new one; the layout set
		// above must contain the container view.
		getFragmentManager()
			.beginTransaction()
			.replace(R.id.container, new SettingsFragment())
			.commit();
	}
}
