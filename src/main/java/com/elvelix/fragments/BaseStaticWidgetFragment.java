/*
 * Base for fragments that show a static widget list: onCreateView inflates the layout named by
 * getFragmentLayoutId, gives the list named by getFragmentMainListId a new adapter and keeps that
 * adapter's model for subclasses to fill. It then calls loadData, followed by the initAdditional
 * hook. dataLoaded becomes true in onLoadData and false again when the view is destroyed.
 */
package com.elvelix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.elvelix.R;

import cz.jalmevel.widget.statics.StaticWidgetListAdapter;
import cz.jalmevel.widget.statics.StaticWidgetListModel;
import cz.jalmevel.widget.statics.StaticWidgetListView;

public abstract class BaseStaticWidgetFragment extends BaseFragment implements AdapterView.OnItemClickListener{

    protected StaticWidgetListModel model;
    protected boolean dataLoaded;
    private final int listViewID;
    public View rootView;

    public int getFragmentMainListId() {
        return R.id.fragment_static_base_widgetList;
    }

    public int getFragmentLayoutId() {
        return R.layout.static_base_fragment;
    }

    public BaseStaticWidgetFragment() {
        listViewID = 0;
    }

    public BaseStaticWidgetFragment(int listViewID) {
        this.listViewID = listViewID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(getFragmentLayoutId(), container, false);

        StaticWidgetListView listView = (StaticWidgetListView) rootView.findViewById(getFragmentMainListId());
        StaticWidgetListAdapter adapter = new StaticWidgetListAdapter(getActivity());
        listView.setAdapter(adapter);
        // Subclasses fill this model; it belongs to the adapter created just above, so a new one
        // replaces it whenever the view is recreated.
        model = adapter.getModel();

        loadData();

        // Runs after loadData, so subclass setup in initAdditional can rely on the model and
        // rootView being in place.
        initAdditional();

        return rootView;
    }

    public abstract void initAdditional();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so that the next view built for this fragment is treated as not loaded yet.
        dataLoaded = false;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        dataLoaded = true;
    }
}
