package com.elvelix.fragments;

import android.support.v4.app.Fragment;

/**
 * Base of the app's fragments. loadData() is a hook that subclasses call themselves when their
 * view is ready (for example from onCreateView); this class never calls it.
 */
public class BaseFragment extends Fragment {

    public BaseFragment() {
    }

    /**
     * Overridden by the subclasses, which call super first; ends in onLoadData().
     */
    public void loadData() {
        onLoadData();
    }

    /**
     * Runs once the data has been loaded.
     */
    public void onLoadData() {
    }
}
