package com.elvelix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import com.elvelix.Application;
import com.elvelix.DetailPOIActivity;
import com.elvelix.FilterActivity;
import com.elvelix.ItineraryActivity;
import com.elvelix.R;
import com.elvelix.dynamicwidgets.FilterWidget;
import com.elvelix.dynamicwidgets.HeadWidget;
import com.elvelix.dynamicwidgets.PoiWidget;
import com.elvelix.entity.Poi;
import com.elvelix.utils.Const;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.GPSTracker;
import com.elvelix.utils.Speech;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

import java.util.List;

/**
 * Fragment that shows the favourite POIs in a filtered, sorted list.
 */
public class FavouritesFragment extends BaseDynamicWidgetFragment {
    /**
     * These values are adapter item ids that onItemClick compares against. POI rows use the POI
     * guid as their id, so a favourite's guid must not equal either value.
     */
    private static long ID_FILTER = 0;
    private static long ID_NO_RESULTS = 1;
    private static final int REQUEST_FILTER = 0;
    private static final int REQUEST_DETAIL = 1;
    private int categoryIndex;
    private int sortIndex;
    private GPSTracker gpsTracker;
    private Speech speech;
    Button itineraryButton;

    /**
     * Constructor.
     */
    public FavouritesFragment() {
    }

    /**
     * Creates new instance of this fragment.
     * @return Fragment
     */
    public static FavouritesFragment newInstance() {
        return new FavouritesFragment();
    }

    @Override
    public int getFragmentMainListId() {
        return R.id.fragment_favourites_listview;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_favourites;
    }

    @Override
    public int getListLayoutId() {
        return R.layout.fragment_favourites;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);

        itineraryButton = (Button)rootView.findViewById(R.id.fragment_favourites_itinerary_button);
        itineraryButton.setOnClickListener(itineraryClick);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        speech.stop();

        if (id == ID_FILTER) {
            // This filter type makes FilterFragment leave out the category row, so only the sort
            // can be changed from here.
            Intent intent = FilterActivity.getIntent(getActivity(), categoryIndex, sortIndex, FilterActivity.FILTER_TYPE_POI);
            startActivityForResult(intent, REQUEST_FILTER);
        } else if (id != ID_NO_RESULTS) {
            startActivityForResult(getPoiDetailIntent(id), REQUEST_DETAIL);
        }
    }

    @Override
    public void initAdditional() {
        listView.setOnItemClickListener(this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A new filter is applied only on RESULT_OK with data. The sort index is saved under
        // "sort_index", the same key onCreate reads.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            //get data from returned intent
            categoryIndex = data.getIntExtra("category_index", 0);
            sortIndex = data.getIntExtra("sort_index", 0);

            Application.App.getSharedPreferences().edit().putInt("sort_index", sortIndex).commit();
            loadData();
        } else if (requestCode == REQUEST_DETAIL) {
            // Returning from a detail reloads regardless of the result code.
            loadData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only the sort survives a restart. The category starts at 0 on every creation.
        sortIndex = Application.App.getSharedPreferences().getInt("sort_index", 0);
        this.categoryIndex = 0;

        gpsTracker = new GPSTracker(getActivity());
        speech = new Speech(getActivity());

        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Favourites").build());
    }
    @Override
    public void loadData() {
        super.loadData();
        DynamicWidgetListModel model = new DynamicWidgetListModel();

        // categoryIndex and sortIndex index these arrays directly and must stay within their
        // lengths.
        String category = EntitiesHelper.getPoiTagNamesList(getActivity())[categoryIndex];
        String sort = getResources().getStringArray(R.array.filter_sort)[sortIndex];

        //filter widget as the first item
        model.add(new FilterWidget(ID_FILTER, category, sort));

        List<Poi> favouritePois = EntitiesHelper.getFavoritePois();
        List<Poi> filteredPois = EntitiesHelper.getFilteredPois(getActivity(), favouritePois, gpsTracker.getLatitude(), gpsTracker.getLongitude(),
                -1, categoryIndex, sortIndex);

        //if no favourites match the filter
        if (filteredPois.isEmpty()) {
            //show no-results widget instead of the POI list
            model.add(new HeadWidget(ID_NO_RESULTS, getString(R.string.error_no_results), false, R.color.back, R.color.dark_text));
            // The no-results state is a single head row. The divider is removed for it.
            listView.setDivider(null);
        } else {
            //fill list with PoiWidgets
            for(Poi poi : filteredPois) {
                model.add(new PoiWidget(poi.getGuid(), poi.getName(),
                        getFirstRow(poi), getFirstIcon(poi), getSecondRow(poi), getSecondIcon(poi),
                        DataUtils.getPOIDistance(gpsTracker, poi, getActivity()), EntitiesHelper.getPoiPreview(getActivity(), poi),
                        poi.getPerex(), speech));
            }
        }

        // The whole model is replaced on every load, with the filter row always first.
        adapter.setModel(model);
    }

    /**
     * Returns first row for POI item (entry fee for sights, otherwise rating if any)
     * @param poi Poi
     * @return Poi row.
     */
    private String getFirstRow(Poi poi) {
        // A sight shows the entry fee. Other types show the rating if present (for
        // example 4 stars gives "4/5"), otherwise an empty string.
        return EntitiesHelper.hasPoiThisType(poi, Const.POI_TYPE_SIGHT) ? DataUtils.getCurrencyNameWithFee(getActivity(), poi.getFeeFull()) :
                (poi.getStars() != null) ? poi.getStars() + "/5" : "";
    }

    /**
     * Returns first row icon for POI item (-1 if none)
     * @param poi Poi
     * @return Poi icon.
     */
    private int getFirstIcon(Poi poi) {
        // -1 means no icon, matching the empty first row.
        return EntitiesHelper.hasPoiThisType(poi, Const.POI_TYPE_SIGHT) ? R.drawable.ic_small_entryfee :
                (poi.getStars() != null) ? R.drawable.ic_small_star : -1;
    }

    /**
     * Returns second row for POI item
     * @param poi Poi
     * @return Poi row.
     */
    private String getSecondRow(Poi poi) {
        return EntitiesHelper.hasPoiThisType(poi, Const.POI_TYPE_SIGHT) ? EntitiesHelper.getPoiTag(getActivity(), poi) : poi.getAddress();
    }

    /**
     * Returns second row icon for POI item
     * @param poi Poi
     * @return Poi icon.
     */
    private int getSecondIcon(Poi poi) {
        return EntitiesHelper.hasPoiThisType(poi, Const.POI_TYPE_SIGHT) ? R.drawable.ic_small_category : R.drawable.ic_small_poi;
    }

    /**
     * Returns an intent for POI detail activity.
     * @param guid Poi guid
     * @return POI detail intent.
     */
    private Intent getPoiDetailIntent(long guid) {
        return DetailPOIActivity.getIntent(getActivity(), guid);
    }

    /**
     * Registers each of the three widget types that loadData can add.
     */
    @Override
    protected DynamicWidgetListAdapter createAdapter() {
        MapperContext mapperContext = new MapperContext();
        mapperContext.register(FilterWidget.class);
        mapperContext.register(PoiWidget.class);
        mapperContext.register(HeadWidget.class);
        return new DynamicWidgetListAdapter(getActivity(), mapperContext);
    }

    /**
     * Click listener for the itinerary button
     */
    View.OnClickListener itineraryClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startActivity(ItineraryActivity.getIntent(getActivity(), categoryIndex));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases GPS and speech together with the fragment.
        gpsTracker.stopUsingGPS();
        gpsTracker.stopSelf();
        speech.shutdown();
    }
}
