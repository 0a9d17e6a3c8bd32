/*
 * Lets the user change a category and sort choice shown by FilterFragment for sights, POIs or
 * itineraries. getIntent passes the current indices and the filter type. When fragmentTag names
 * the fragment, onBackPressed compares the fragment's indices with the starting ones. It returns
 * the new indices with RESULT_OK only if one changed, and RESULT_CANCELED otherwise. The home
 * button goes through the same back logic.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.elvelix.fragments.FilterFragment;
import com.google.android.gms.analytics.HitBuilders;

/**
 * 
 * activity handling filters
 */
public class FilterActivity extends BaseActivity {

	/**
	 * Values for the "filter_type" extra, which is passed on to FilterFragment.newInstance.
	 */
	public static final int FILTER_TYPE_SIGHT = 1;
	public static final int FILTER_TYPE_POI = 2;
	public static final int FILTER_TYPE_ITINERARY = 3;

	public static final String PREFS_TOUR_CATEGORY = "tour_category_index";
	public static final String PREFS_SORT = "sort_index";
	public static final String PREFS_SIGHTS_CATEGORY = "poi_sights_index";

	/**
	 * The starting indices from the Intent, kept so onBackPressed can tell whether anything
	 * changed; each is -1 when its extra is absent.
	 */
	int initialCategoryIndex;
	int initialSortIndex;

	/**
	 * Must hold the tag the fragment was added under ("my_tag") for onBackPressed to find it.
	 * While it is null, back closes the screen without setting a result.
	 */
	public String fragmentTag = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_detail_map);

		initialCategoryIndex = getIntent().getIntExtra("category_index", -1);
		initialSortIndex = getIntent().getIntExtra("sort_index", -1);
		// which type of filter activity
		int filterType = getIntent().getIntExtra("filter_type", -1);
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, FilterFragment.newInstance(initialCategoryIndex, initialSortIndex, filterType), "my_tag")
					.commit();
		}

		getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
		getActionBar().setDisplayShowHomeEnabled(true);
		getActionBar().setHomeButtonEnabled(true);
		getActionBar().setDisplayHomeAsUpEnabled(true);

		// Sends an analytics event labelled "Filter" each time the activity is created, including
		// recreation after rotation.
		Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Filter").build());
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;

		final int id = item.getItemId();
		if (id == android.R.id.home) {
			// Calls this class's onBackPressed so the result is set before the activity finishes.
			onBackPressed();
		} else {
			handled = super.onOptionsItemSelected(item);

		}

		return handled;
	}

	@Override
	public void onBackPressed() {
		if (fragmentTag != null) {
			FilterFragment fragment = (FilterFragment) getSupportFragmentManager().findFragmentByTag(fragmentTag);
			// Example: started with category 2 and sort 0, the user picks sort 1; the indices
			// differ, so RESULT_OK carries category 2 and sort 1.
			if (fragment.categoryIndex == initialCategoryIndex && fragment.sortIndex == initialSortIndex) {
				setResult(RESULT_CANCELED);
			} else {

				final Intent intent = new Intent();
				intent.putExtra("category_index", fragment.categoryIndex);
				intent.putExtra("sort_index", fragment.sortIndex);
				setResult(RESULT_OK, intent);
			}
		}
		// setResult has to happen before this call, which finishes the activity and delivers the
		// result.
		super.onBackPressed();
	}

	public static Intent getIntent(final Context ctx, final int categoryIndex, final int sortIndex, final int filterType) {
		final Intent intent = new Intent(ctx, FilterActivity.class);
		intent.putExtra("category_index", categoryIndex);
		intent.putExtra("sort_index", sortIndex);
		intent.putExtra("filter_type", filterType);
		return intent;
	}

}
