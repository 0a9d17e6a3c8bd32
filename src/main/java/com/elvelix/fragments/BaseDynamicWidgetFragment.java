/*
 * Gives fragments a single ListView backed by a DynamicWidgetListAdapter. onCreateView inflates
 * the layout and finds the list, then builds a fresh adapter, lets the subclass fill it in
 * loadData, sets it on the list and finally calls initAdditional. A static flag shared by every
 * instance marks that the database changed, so the next fragment to resume rebuilds its list.
 */
package com.elvelix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;

/**
 * <p>
 * Generic fragment for using DynamicWidget extension. Use it if dynamic widgets are main part of your
 * fragment.
 * <p/>
 */
public abstract class BaseDynamicWidgetFragment extends BaseFragment implements AdapterView.OnItemClickListener {


    public int getFragmentMainListId(){
        return R.id.fragment_dynamic_base_listview;
    }

    public int getFragmentLayoutId(){
        return R.layout.dynamic_base_fragment;
    }

    protected int getListLayoutId() {
        return R.layout.dynamic_base_fragment;
    }

    private final int listViewID;

    /**
     * The view this fragment inflated.
     */
    public View rootView;

    /**
     * Indicated whether database has one or more tables changed
     */
    private static boolean databaseChanged = false;

    protected boolean dataLoaded;

    /**
     * The order matters: reloadData needs listView, and initAdditional runs last so that listeners
     * attach to the filled list.
     */
    private void init() {
        listView = (ListView) VisualUtils.assignViewById(rootView, getFragmentMainListId());
        reloadData();
        initAdditional();
    }

    /**
     * The adapter is replaced before loadData runs, because subclasses fill it there through
     * adapter.setModel.
     */
    public void reloadData() {
        adapter = createAdapter();
        loadData();
        listView.setAdapter(adapter);
    }

    /**
     * Refresh data
     */
    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the first reload, so when several fragments resume, only the
        // first one rebuilds.
        if (isDatabaseChanged()) {
            reloadData();
            BaseDynamicWidgetFragment.setDatabaseChanged(false);
        }
    }

    public static boolean isDatabaseChanged() {
        return databaseChanged;
    }

    public static void setDatabaseChanged(final boolean databaseChanged) {
        BaseDynamicWidgetFragment.databaseChanged = databaseChanged;
    }

    public BaseDynamicWidgetFragment() {
        listViewID = 0;
    }

    public BaseDynamicWidgetFragment(int listViewID) {
        this.listViewID = listViewID;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getFragmentLayoutId(), container, false);
        init();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Empties the adapter's model when the view goes away; dataLoaded stays false until
        // onLoadData runs again.
        adapter.setModel(new DynamicWidgetListModel());
        dataLoaded = false;
    }

    @Override
    public void onLoadData() {
        super.onLoadData();
        dataLoaded = true;
    }

    /*
            GENERIC WORK IMPLEMENTATION
     */

    protected ListView listView;

    protected DynamicWidgetListAdapter adapter;

    protected abstract DynamicWidgetListAdapter createAdapter();

    public abstract void initAdditional();

}
