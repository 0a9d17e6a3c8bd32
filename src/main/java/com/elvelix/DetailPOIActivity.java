/*
 * Shows one point of interest. The POI's guid arrives as the "POI_GUID" extra and is passed to
 * DetailPOIFragment. The same guid is used to load the Poi from the database for the action bar
 * title and the menu. Menu actions open ShareMapActivity for a check-in or a share, or open a
 * feedback form, and each is given the same guid.
 */
package com.elvelix;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elvelix.entity.Poi;
import com.elvelix.fragments.DetailPOIFragment;

import cz.jalmevel.util.StringUtils;

/**
 * Activity displaying detail of Poi
 */
@SuppressWarnings("deprecation")
public class DetailPOIActivity extends BaseActivity {

	/**
	 * Kept for the menu callbacks, which reload the Poi or pass the guid on.
	 */
	private long poiGuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_poi);

		// Set by getIntent; a missing extra reads as 0.
		poiGuid = getIntent().getExtras().getLong("POI_GUID");
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, DetailPOIFragment.newInstance(poiGuid)).commit();
		}

		// Opens a fresh DAO session. The loaded Poi must exist, because its name is read for the
		// title.
		final Poi poi = Application.App.getDB().newSession().getPoiDao().load(poiGuid);

		final ActionBar actionBar = getActionBar();
		actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
		actionBar.setTitle(poi.getName());
		actionBar.setDisplayShowHomeEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_poi, menu);
        // Loads the Poi again rather than reusing the one from onCreate.
        Poi selectedPoi = Application.App.getDB().newSession().getPoiDao().load(poiGuid);
		
		// Depends on the menu layout: the check-in entry must be the first item in the submenu of
		// the first item in R.menu.detail_poi. It is shown only when the POI has a non-empty
		// Foursquare id.
		MenuItem checkin = menu.getItem(0).getSubMenu().getItem(0);
		checkin.setVisible(StringUtils.isNotEmpty(selectedPoi.getFoursquareId()));
        return true;
    }

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean handled = true;

		final int id = item.getItemId();
		if (id == android.R.id.home) {
			super.onBackPressed();
		} else if (id == R.id.action_poi_foursquare_checkin) {
			// The mode constant tells ShareMapActivity which service the screen is for.
			startActivity(ShareMapActivity.getIntent(this, poiGuid, ShareMapActivity.FOURSQUARE));
		} else if (id == R.id.action_poi_share_fb) {
			startActivity(ShareMapActivity.getIntent(this, poiGuid, ShareMapActivity.FACEBOOK));
		} else if (id == R.id.action_poi_share_twitter) {
			startActivity(ShareMapActivity.getIntent(this, poiGuid, ShareMapActivity.TWITTER));
		} else if (id == R.id.action_poi_send_feedback) {
			startActivity(SendFeedbackActivity.getIntent(this, poiGuid));
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}

	/**
	 * This is the only way the guid reaches onCreate, so the key must stay "POI_GUID".
	 */
	public static Intent getIntent(final Context ctx, final long poiGuid) {
		final Intent intent = new Intent(ctx, DetailPOIActivity.class);
		intent.putExtra("POI_GUID", poiGuid);
		return intent;
	}

}
