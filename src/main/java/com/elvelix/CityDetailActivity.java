/*
 * Main city screen that hosts CityDetailFragment, with an action bar holding a search view and a
 * map entry. Search results come back through onNewIntent, which splits the result's data string
 * of the form type-id to open a POI, tour or tour-part detail screen. onCreateOptionsMenu must run
 * before a search result arrives, because onNewIntent uses the menu item it stores.
 */
package com.elvelix;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.SearchView;

import com.elvelix.fragments.CityDetailFragment;

/**
 * Activity displaying Pois
 */
public class CityDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_detail);
		if (savedInstanceState == null) {
			// just create a fragment
			getSupportFragmentManager().beginTransaction().add(R.id.container, new CityDetailFragment(), CityDetailFragment.TAG).commit();
		}
		init();
	}

	private void init() {
		// A transparent icon plus a logo with no title leaves only the activity_logo drawable at
		// the left of the action bar.
		getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
		getActionBar().setDisplayUseLogoEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(false);
		getActionBar().setLogo(getResources().getDrawable(R.drawable.activity_logo));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.city_detail, menu);
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

		searchMenuItem = menu.findItem(R.id.action_detail_search);
		SearchView searchView = (SearchView) searchMenuItem.getActionView();
		// Binds the search view to this activity's searchable configuration, so submitted queries
		// and chosen suggestions are delivered here as ACTION_SEARCH intents.
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;

		final int id = item.getItemId();
		if (id == android.R.id.home) {
			super.onBackPressed();
		} else if (id == R.id.action_detail_search) {
			// show searchview
		} else if (id == R.id.action_detail_map) {
			startActivity(PoisMapActivity.getIntent(CityDetailActivity.this));
		} else {
			handled = super.onOptionsItemSelected(item);

		}

		return handled;
	}

	/**
	 * Set in onCreateOptionsMenu and used in onNewIntent to close the search view after a search.
	 */
	private MenuItem searchMenuItem;

	@Override
	protected void onNewIntent(Intent intent) {
		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			searchMenuItem.collapseActionView();
			if (intent.getData() != null) {
				String data = intent.getData().toString();
				// The data is expected as "<type>-<id>", with the text before the first dash
				// choosing the screen and the rest parsed as a long. Example: "tour-42" gives type
				// "tour" and id 42, which opens TourDetailActivity. An unknown type opens nothing.
				String type = data.substring(0, data.indexOf('-'));
				Intent i = null;
				long id = Long.parseLong(data.substring(data.indexOf('-') + 1));

				if (type.equals("poi")) {
					i = DetailPOIActivity.getIntent(CityDetailActivity.this, id);
				} else if (type.equals("tour")) {
					i = TourDetailActivity.getIntent(CityDetailActivity.this, id);
				} else if (type.equals("part")) {
					i = TourDetailMapActivity.getIntent(CityDetailActivity.this, id);
				}
				if (i != null) {
					startActivity(i);
				}
			}
		}

	}

	@SuppressWarnings("deprecation")
	public static Intent getIntent(final Context ctx) {
		return new Intent(ctx, CityDetailActivity.class);
	}

	public static boolean JEWISH_TRIPS = false;
}
