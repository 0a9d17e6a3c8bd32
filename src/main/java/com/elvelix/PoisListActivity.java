/*
 * Lists POIs of one type, passed as "poi_type" with a default of POI_TYPE_NONE, in a
 * PoisListFragment and titles the action bar with that type's name. The map menu item opens
 * PoisMapActivity for the same type with the static categoryIndex and guid 0, so the map is not
 * tied to a single POI.
 */
package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.elvelix.fragments.PoisListFragment;
import com.elvelix.utils.Const;
import com.elvelix.utils.EntitiesHelper;

public class PoisListActivity extends BaseActivity {

    /**
     * Static, so one value is shared by all instances and is not carried in the intent. It is 0
     * until some code assigns it, and the map action passes whatever it currently holds.
     */
    public static int categoryIndex;
    int poiType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detail_map);

        // PoisMapActivity also treats POI_TYPE_NONE as "no type" and then sets no type title.
        poiType = getIntent().getIntExtra("poi_type",Const.POI_TYPE_NONE);

        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,PoisListFragment.newInstance(poiType)).
                    commit();
        }
        getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));

        // The title is set on every creation. EntitiesHelper maps the type to its display name.
        getActionBar().setTitle(EntitiesHelper.getPoiType(PoisListActivity.this, poiType));

    }

    public static Intent getIntent(Context ctx, int poiType) {
        Intent intent = new Intent(ctx, PoisListActivity.class);
        intent.putExtra("poi_type", poiType);
        return intent;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.poi_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_detail_map:

                // A guid of 0l means no single POI, so PoisMapActivity titles itself by type
                // instead of by POI name.
                startActivity(PoisMapActivity.getIntent(this,poiType,categoryIndex, 0l));

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
