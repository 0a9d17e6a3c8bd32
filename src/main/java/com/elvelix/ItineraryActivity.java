/*
 * Hosts an ItineraryFragment for the category index passed in the launching intent and offers a
 * save action in the action bar. getIntent(Context, int) stores the index under "category_index",
 * and onCreate reads it back with a default of 0. On a fresh start, onCreate adds the fragment
 * under the tag "tag_itinerary". The save item looks the fragment up by fragmentTag, asks it to
 * save, then closes the activity.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elvelix.entity.Poi;
import com.elvelix.fragments.ItineraryFragment;

import java.util.List;

public class ItineraryActivity extends BaseActivity {

	/**
	 * Tag that the save action uses to find the fragment. While it is null, the save item does
	 * nothing but still reports the event as handled.
	 */
	public String fragmentTag = null;
    List<Poi> itineraryPois;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment and adding another would stack a second copy.
        if (savedInstanceState == null) {
            int categoryIndex = getIntent().getIntExtra("category_index",0);
            ItineraryFragment itineraryFragment = ItineraryFragment.newInstance(categoryIndex);
            getSupportFragmentManager().beginTransaction().add(R.id.container,itineraryFragment, "tag_itinerary").commit();
        }

        getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.itinerary, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.action_save:
			if (fragmentTag != null) {
				ItineraryFragment itineraryFragment = (ItineraryFragment) getSupportFragmentManager()
						.findFragmentByTag(fragmentTag);
				// Saves first, then closes the screen.
				itineraryFragment.saveItinerary();
                finish();
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

    /**
     * The extra key must match the one onCreate reads, or the index falls back to 0.
     */
    public static Intent getIntent(Context ctx, int categoryIndex) {
        Intent intent = new Intent(ctx, ItineraryActivity.class);
        intent.putExtra("category_index",categoryIndex);
        return intent;
    }

}
