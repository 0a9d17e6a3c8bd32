// Stand-in for android-maps-extensions (com.androidmapsextensions.SupportMapFragment): a support
// fragment that shows a GoogleMap stand-in made from the options it was created with.
package com.androidmapsextensions;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMapOptions;

public class SupportMapFragment extends Fragment {

    private GoogleMapOptions options;
    private GoogleMap map;

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.options = options;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (map == null) {
            // a fragment the system recreated came without options: the map's defaults
            map = new GoogleMap(options != null ? options : new GoogleMapOptions());
        }
        return map.createView(inflater.getContext());
    }

    /** The map, or null before this fragment's view has been created. */
    public GoogleMap getExtendedMap() {
        return map;
    }
}
