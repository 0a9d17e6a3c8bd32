package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.elvelix.fragments.PoisMapFragment;
import com.elvelix.utils.Const;
import com.elvelix.utils.EntitiesHelper;

/**
 * The type Poi map.
 */
public class PoisMapActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_detail_map);

        // The defaults mean no single POI (guid 0), no type and category 0.
        long poiGuid = getIntent().getLongExtra("POI_GUID",0l);
        int poiType = getIntent().getIntExtra("poi_type",Const.POI_TYPE_NONE);
        int categoryIndex = getIntent().getIntExtra("category_index",0);

        // Add the fragment only on first creation; after a restore the fragment manager
        // re-attaches it.
        if (savedInstanceState == null) {
            PoisMapFragment poisMapFragment = PoisMapFragment.newInstance(poiType, categoryIndex, poiGuid);
            getSupportFragmentManager().beginTransaction().add(R.id.container,poisMapFragment).commit();
        }

        getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));

        // A single POI's name wins over the type name. With neither, the title is left unchanged.
        // The POI guid must name an existing POI, because the loaded result is dereferenced.
        if (poiGuid != 0){
            getActionBar().setTitle(Application.App.getDB().newSession().getPoiDao().load(poiGuid).getName());
        } else if (poiType != Const.POI_TYPE_NONE)
            getActionBar().setTitle(EntitiesHelper.getPoiType(PoisMapActivity.this, poiType));
    }

    /**
     * Returning true with nothing inflated gives an empty options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Gets intent.
     *
     * @param ctx     the Context
     * @param poiType the poi type
     * @param categoryIndex the category index
     * @param poiGuid the poi guid
     * @return intent to create PoisMapActivity
     */
    public static Intent getIntent(Context ctx, int poiType, int categoryIndex, long poiGuid) {
        Intent intent = new Intent(ctx, PoisMapActivity.class);
        intent.putExtra("poi_type", poiType);
        intent.putExtra("POI_GUID", poiGuid);
        intent.putExtra("category_index", categoryIndex);
        return intent;
    }

    /**
     * Gets intent.
     *
     * @param ctx     the Context
     * @param poiType the poi type
     * @return intent to create PoisMapActivity
     */
    public static Intent getIntent(Context ctx, int poiType) {
        // With no category extra, onCreate falls back to category 0 and POI guid 0.
        Intent intent = new Intent(ctx, PoisMapActivity.class);
        intent.putExtra("poi_type", poiType);
        return intent;
    }

    /**
     * Gets intent.
     *
     * @param ctx the Context
     * @return intent to create PoisMapActivity
     */
    public static Intent getIntent(Context ctx) {
        // With no extras, onCreate uses type -1, category 0 and guid 0, so no title is set.
        return new Intent(ctx, PoisMapActivity.class);
    }
}
