/*
 * Shows details of one tour. It reads "tour_guid" with a default of -1 and loads the Tour to put
 * its name in the action bar title. On a fresh start it adds a TourDetailFragment for that guid.
 * Home acts as back.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elvelix.entity.Tour;
import com.elvelix.fragments.TourDetailFragment;

public class TourDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_tour_detail);

        long guid = getIntent().getLongExtra("tour_guid",-1);
        // The tour is loaded on every creation, because the title below is set on every creation,
        // not only on fresh starts.
        Tour tour = Application.App.getDB().newSession().getTourDao().load(guid);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, TourDetailFragment.newInstance(guid)).commit();
        }
        getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));

        getActionBar().setTitle(tour.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reports the menu as shown without inflating any items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up behaves like back and returns to the previous screen.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * The extra key must match the one onCreate reads.
     */
    public static Intent getIntent(Context ctx, long id){
        Intent intent = new Intent(ctx,TourDetailActivity.class);
        intent.putExtra("tour_guid",id);
        return intent;
    }
}
