/*
 * Shows a MyDiaryFragment in the activity_my_diary container, adding it only when there is no
 * saved state. It hides the action bar icon, and the home item behaves like the back button.
 * getIntent builds the plain launch intent.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;

import com.elvelix.fragments.MyDiaryFragment;

public class MyDiaryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_diary);

        // After recreation the fragment manager restores the existing fragment, so it is added
        // only here.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,new MyDiaryFragment()).commit();
        }
        init();
    }

    private void init() {
        // A transparent drawable hides the icon while keeping the action bar itself.
        getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
    }

    public static Intent getIntent(Context ctx) {
        return new Intent(ctx, MyDiaryActivity.class);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // Home/up acts as back and returns to the screen below instead of launching a parent
            // activity.
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
