/*
 * Shows the settings by placing SettingsPreferenceFragment into the container of a shared layout,
 * then sets the action bar title and an Up arrow. The language is applied in BaseActivity before
 * the views are built.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.elvelix.fragments.SettingsPreferenceFragment;

/**
 * The app settings: hosts SettingsPreferenceFragment, which sets this screen's result.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called first so that the language applied by BaseActivity is in effect before the layout
        // inflates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detail_map);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SettingsPreferenceFragment.newInstance()).commit();
        }
        init();
    }

    private void init() {
        getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.settings);
    }

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, SettingsActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up ends the screen through onBackPressed, like Back, so the caller receives whatever
            // result the fragment set.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
