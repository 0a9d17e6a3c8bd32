/*
 * Shows a list of filter values with a check mark on the selected one and returns the tapped row
 * to the calling activity. newInstance places the values and the selected index in the arguments,
 * and loadData turns them into ValueWidget rows for an adapter whose MapperContext knows that
 * widget type. A tap sets an OK result carrying the row id as "selected_index" and finishes the
 * activity.
 */
package com.elvelix.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.dynamicwidgets.ValueWidget;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

public class ChooseFilterFragment extends BaseDynamicWidgetFragment {

    /**
     * The arguments are read back in loadData under the same keys, so those keys must stay
     * matched.
     */
    public static Fragment newInstance(String[] filterValues, int selectedIndex) {
        ChooseFilterFragment fragment = new ChooseFilterFragment();

        Bundle bundle = new Bundle();
        bundle.putStringArray("filter_values", filterValues);
        bundle.putInt("selected_index", selectedIndex);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracker
        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Choose filter").build());
    }

    @Override
    public void loadData() {
        super.loadData();

        Bundle args = getArguments();
        String[] filterValues = args.getStringArray("filter_values");
        int selectedIndex = args.getInt("selected_index");

        DynamicWidgetListModel model = new DynamicWidgetListModel();
        // Each value becomes one row whose position is its index; for values {"A","B","C"} and
        // selected index 1, only "B" gets ic_check and the others get -1.
        for (int i = 0; i < filterValues.length; i++) {
            int resourceID = i == selectedIndex ? R.drawable.ic_check : -1;
            model.add(new ValueWidget(i, filterValues[i], resourceID));
        }
        // A new model replaces the adapter's model on each load, so rows do not pile up across
        // reloads.
        adapter.setModel(model);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        // The id comes from the adapter for the tapped row and is cast to int to match the int
        // read in loadData.
        intent.putExtra("selected_index", (int) id);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    @Override
    public void initAdditional() {
        listView.setOnItemClickListener(this);
    }

    @Override
    protected DynamicWidgetListAdapter createAdapter() {
        MapperContext mapperContext = new MapperContext();
        // ValueWidget is the only type registered, and it is the only item type that loadData
        // adds.
        mapperContext.register(ValueWidget.class);
        return new DynamicWidgetListAdapter(getActivity(), mapperContext);
    }
}
