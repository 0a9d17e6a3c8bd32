/*
 * Full-screen augmented reality screen that hosts AugmentedRealityFragment and closes itself when
 * the device turns to portrait. Because the back key does nothing, rotating to portrait is how
 * this activity's own code ends it.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elvelix.fragments.AugmentedRealityFragment;

/**
 * Activity showing augmented reality
 */
public class AugmentedRealityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_augumented_reality);

        // The fragment is added only on a fresh start; after recreation the fragment manager
        // restores it, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                .add(R.id.container, new AugmentedRealityFragment()).commit();
        }
    }

    public static Intent getIntent(final Context ctx) {
        return new Intent(ctx, AugmentedRealityActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // This is reached only for configuration changes that the manifest lets the activity
        // handle itself.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        }
    }

    /**
     * Left empty without calling super, which turns the back key off on this screen.
     */
    @Override
    public void onBackPressed() {

    }
}
