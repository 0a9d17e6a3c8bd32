/*
 * Shows a list of filter values in ChooseFilterFragment with one of them marked as selected.
 * Callers build the launch Intent through getIntent, and onCreate reads its two extras back. The
 * action bar's home button closes the screen as back would.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.elvelix.fragments.ChooseFilterFragment;

/**
 * Activity for chosing Filter
 *
 */
public class ChooseFilterActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detail_map);

        // This is null if the activity was started without the extra; the selected index defaults
        // to 0.
        String[] availableFilters = getIntent().getStringArrayExtra("filter_values");
        int selectedIndex = getIntent().getIntExtra("selected_index", 0);
        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on a fresh start.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.container, ChooseFilterFragment.newInstance(availableFilters, selectedIndex))
                .commit();
        }

        getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
        getActionBar().setHomeButtonEnabled(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {

        case android.R.id.home:
            // Makes home behave exactly like back, closing this screen.
            super.onBackPressed();
            handled = true;
            break;
        default:
            handled = super.onOptionsItemSelected(item);
            break;
            
        }

        return handled;
    }

    /**
     * The keys "filter_values" and "selected_index" must match the ones onCreate reads.
     */
    public static Intent getIntent(final Context ctx, final String[] filterValues,final int selectedIndex) {
        final Intent intent = new Intent(ctx, ChooseFilterActivity.class);
        intent.putExtra("filter_values", filterValues);
        intent.putExtra("selected_index", selectedIndex);
        return intent;
    }
}
