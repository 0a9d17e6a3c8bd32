/*
 * Shows the map of one tour part, identified by "param_tour_part_guid" with a default of 0. It
 * loads the TourPart to title the action bar with its name and adds a TourDetailMapFragment built
 * by newInstanceForTourPart, only on a fresh start.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.elvelix.entity.TourPart;
import com.elvelix.fragments.TourDetailMapFragment;

public class TourDetailMapActivity extends BaseActivity{

    /**
     * Guid read from the intent in onCreate and kept for the activity's lifetime.
     */
    long tourPartGuid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detail_map);

        tourPartGuid = getIntent().getLongExtra("param_tour_part_guid",0l);

        // The tour part is loaded on every creation, because the title is set each time, not only
        // on fresh starts.
        TourPart tourPart = Application.App.getDB().newSession().getTourPartDao().load(tourPartGuid);

        if (savedInstanceState == null) {
            // Without this saved-state check, recreation would add a second map fragment on top of
            // the restored one.
            getSupportFragmentManager().beginTransaction().add(R.id.container, TourDetailMapFragment.newInstanceForTourPart(tourPartGuid)).commit();
        }

        getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
        getActionBar().setTitle(tourPart.getName());
    }

    /**
     * The extra key must match the one onCreate reads, or the guid defaults to 0.
     */
    public static Intent getIntent(Context ctx, long tourPartGuid) {
        Intent intent = new Intent(ctx, TourDetailMapActivity.class);
        intent.putExtra("param_tour_part_guid", tourPartGuid);
        return intent;
    }
}
