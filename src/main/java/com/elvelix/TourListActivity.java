/*
 * Shows a list of tours in one fragment, in one of two kinds chosen by an int extra. The static
 * getIntent stores that kind under "tours_type", and onCreate reads it back under the same key to
 * build the fragment and to pick the action bar title.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elvelix.fragments.TourListFragment;

public class TourListActivity extends BaseActivity {
	
	public static final int TOUR_TYPE_OUR = 0;
	public static final int TOUR_TYPE_MY = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_list);
		
		// An intent without the extra falls back to TOUR_TYPE_OUR.
		int toursType = getIntent().getIntExtra("tours_type", TOUR_TYPE_OUR);
		
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the earlier one, and adding again would stack a second list.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, TourListFragment.newInstance(toursType)).commit();
		}
		
		getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
		
		String title = "";
		// Any value other than TOUR_TYPE_OUR, including unknown ones, gets the "your itineraries"
		// title.
		if (toursType == TOUR_TYPE_OUR)
			title = getString(R.string.our_itineraries);
		else 
			title = getString(R.string.your_itineraries);
			
		getActionBar().setTitle(title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home button is handled as a back press.
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}		
	}
	
	public static Intent getIntent(Context ctx, int type) {
		Intent i = new Intent(ctx, TourListActivity.class);
		i.putExtra("tours_type", type);
		
		return i;
	}

}
