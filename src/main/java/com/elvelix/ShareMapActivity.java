/*
 * Shows a sharing screen for one POI on one of three services, selected by "share_type" as
 * FOURSQUARE, FACEBOOK or TWITTER. getIntent packs the POI guid and the type, and onCreate picks
 * the matching fragment, passing it the guid, and the matching action bar title. A missing or
 * unknown type, with default -1, adds no fragment and leaves the title unchanged, so the container
 * stays empty. Home acts as back.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;

import com.elvelix.fragments.FacebookFragment;
import com.elvelix.fragments.FoursquareFragment;
import com.elvelix.fragments.TwitterFragment;

public class ShareMapActivity extends BaseActivity {

    /**
     * Values for the "share_type" extra, which callers pass to getIntent.
     */
    public static final int FOURSQUARE = 0;
    public static final int FACEBOOK = 1;
    public static final int TWITTER = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int shareType = getIntent().getIntExtra("share_type",-1);

        setContentView(R.layout.activity_share_map);

        long poiGuid = getIntent().getLongExtra("POI_GUID",0l);

        // On recreation the fragment manager restores the previous fragment, so the choice is made
        // only on a fresh start.
        if (savedInstanceState == null) {
            Fragment shareMapFragment = null;
            if (shareType == FACEBOOK) {
                shareMapFragment = FacebookFragment.newInstance(poiGuid);
            } else if (shareType == FOURSQUARE) {
                shareMapFragment = FoursquareFragment.newInstance(poiGuid);
            } else if (shareType == TWITTER) {
                shareMapFragment = TwitterFragment.newInstance(poiGuid);
            }
            // The fragment is still null when shareType matched none of the three constants.
            if (shareMapFragment != null) {
                getSupportFragmentManager().beginTransaction().add(R.id.container, shareMapFragment).commit();
            }
        }
        getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
        // The title is chosen on every creation, independent of saved state, using the same type
        // test as the fragment choice.
        if (shareType == FACEBOOK) {
            getActionBar().setTitle(R.string.share_facebook);
        }else if (shareType == FOURSQUARE) {
            getActionBar().setTitle(R.string.foursquare);
        } else if (shareType == TWITTER){
            getActionBar().setTitle(R.string.share_twitter);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reports the menu as shown without inflating any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public static Intent getIntent(Context ctx, long poiGuid, int shareType){
        Intent intent = new Intent(ctx, ShareMapActivity.class);
        intent.putExtra("POI_GUID",poiGuid);
        intent.putExtra("share_type", shareType);
        return intent;
    }
}
