/*
 * Shows an editable list of filter settings, category and sort, each as a label row followed by a
 * value row. The starting indices and filter type arrive as arguments from newInstance and are
 * read in onCreate, and loadData builds the rows from them. Tapping a value row opens
 * ChooseFilterActivity with the option names and the current index. onActivityResult then stores
 * the chosen index and rebuilds the list.
 */
package com.elvelix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elvelix.ChooseFilterActivity;
import com.elvelix.FilterActivity;
import com.elvelix.R;
import com.elvelix.dynamicwidgets.PropertyWidget;
import com.elvelix.dynamicwidgets.ValueWidget;
import com.elvelix.utils.EntitiesHelper;

import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

/**
 * Filter fragment.
 * It holds category and sort row widgets.
 */
public class FilterFragment extends BaseDynamicWidgetFragment {
    /**
     * Row ids double as list item ids, which onItemClick compares to decide what was tapped; only
     * the value rows react.
     */
    public static final long ID_CATEGORY_PROPERTY = 0;
    public static final long ID_CATEGORY_VALUE = 1;
    public static final long ID_SORT_PROPERTY = 2;
    public static final long ID_SORT_VALUE = 3;

    /**
     * Request codes tell onActivityResult whether the returned index belongs to the category or
     * the sort.
     */
    public static final int REQUEST_CATEGORY = 0;
    public static final int REQUEST_SORT = 1;

    public int categoryIndex;
    public int sortIndex;
    public int filterType;

    /**
     * Constructor.
     */
    public FilterFragment() {
    }

    /**
     * Creates new instance of this fragment.
     * @param categoryIndex int
     * @param sortIndex int
     * @param filterType int
     * @return Fragment
     *
     */
    public static Fragment newInstance(int categoryIndex, int sortIndex, int filterType) {
        FilterFragment fragment = new FilterFragment();
        Bundle args = new Bundle();
        args.putInt("category_index", categoryIndex);
        args.putInt("sort_index", sortIndex);
        args.putInt("filter_type", filterType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Records this fragment's tag in the host, which must be a FilterActivity or the cast throws.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //set current fragment tag to activity
        ((FilterActivity)getActivity()).fragmentTag = getTag();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // getArguments is assumed non-null, which holds when the fragment is built through
        // newInstance; missing keys read as 0.
        categoryIndex = bundle.getInt("category_index");
        sortIndex = bundle.getInt("sort_index");
        filterType = bundle.getInt("filter_type");
    }
    @Override
    public void loadData() {
        super.loadData();
        DynamicWidgetListModel model = new DynamicWidgetListModel();

        // POI and itinerary filters leave out the category rows entirely, so only sort is shown
        // for them.
        if (filterType != FilterActivity.FILTER_TYPE_POI && filterType != FilterActivity.FILTER_TYPE_ITINERARY) {
            model.add(new PropertyWidget(ID_CATEGORY_PROPERTY, getResources().getString(R.string.category)));
            // categoryIndex indexes straight into the tag names array, so it must lie within that
            // array's bounds.
            String category = EntitiesHelper.getPoiTagNamesList(getActivity())[categoryIndex];
            model.add(new ValueWidget(ID_CATEGORY_VALUE, category, R.drawable.ic_arrow));
        }

        model.add(new PropertyWidget(ID_SORT_PROPERTY, getResources().getString(R.string.sort_by)));
        // sortIndex indexes R.array.filter_sort the same way; the index, not the text, is what
        // gets passed back and forth.
        String sort = getResources().getStringArray(R.array.filter_sort)[sortIndex];
        model.add(new ValueWidget(ID_SORT_VALUE, sort, R.drawable.ic_arrow));

        adapter.setModel(model);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks change nothing; a missing selected_index extra falls back to 0, the
        // first option.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CATEGORY) {
                categoryIndex = data.getIntExtra("selected_index", 0);
            } else if (requestCode == REQUEST_SORT) {
                sortIndex = data.getIntExtra("selected_index", 0);
            }

            // Rebuilding the model makes the value rows show the newly chosen option.
            loadData();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;

        //start underlying activity
        if (id == ID_CATEGORY_VALUE) {
            String[] categories = EntitiesHelper.getPoiTagNamesList(this.getActivity());
            // The picker receives the full option list and the current index so it can mark the
            // present choice.
            intent = ChooseFilterActivity.getIntent(getActivity(), categories, categoryIndex);
            startActivityForResult(intent, REQUEST_CATEGORY);
        } else if (id == ID_SORT_VALUE) {
            String[] sort = getResources().getStringArray(R.array.filter_sort);
            intent = ChooseFilterActivity.getIntent(getActivity(), sort, sortIndex);
            startActivityForResult(intent, REQUEST_SORT);
        }
    }

    @Override
    public void initAdditional() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected DynamicWidgetListAdapter createAdapter() {
        MapperContext mapperContext = new MapperContext();
        // Both widget types that loadData adds must be registered here for the adapter to map
        // them.
        mapperContext.register(PropertyWidget.class);
        mapperContext.register(ValueWidget.class);
        return new DynamicWidgetListAdapter(getActivity(), mapperContext);
    }
}
