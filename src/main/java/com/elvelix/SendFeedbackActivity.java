/*
 * Hosts a SendFeedbackFragment for the POI whose guid arrives as "POI_GUID", with 0 if absent. The
 * fragment is added only on a fresh start, while init runs on every creation to give the action
 * bar a working up button, which onOptionsItemSelected turns into back navigation.
 */
package com.elvelix;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import com.elvelix.fragments.SendFeedbackFragment;
import com.elvelix.utils.VisualUtils;

public class SendFeedbackActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_feedback);

        if (savedInstanceState == null){
            long poiGuid = getIntent().getLongExtra("POI_GUID", 0);

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, SendFeedbackFragment.newInstance(poiGuid))
                    .commit();
        }
        init();
    }

    private void init() {
        // The next three calls show the up arrow and make it clickable. The click arrives as
        // android.R.id.home below.
        VisualUtils.setNoIcon(this);
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }

    public static Intent getIntent(Context ctx, long poiGuid){
        Intent intent = new Intent(ctx,SendFeedbackActivity.class);
        intent.putExtra("POI_GUID",poiGuid);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up behaves like back instead of navigating to a declared parent.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
