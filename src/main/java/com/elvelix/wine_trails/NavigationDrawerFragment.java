package com.elvelix.wine_trails;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elvelix.AboutActivity;
import com.elvelix.Application;
import com.elvelix.AugmentedRealityActivity;
import com.elvelix.R;
import com.elvelix.SettingsActivity;
import com.elvelix.wine_trails.widgets.DrawerEventsWidget;

import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

/**
 * The launcher's navigation drawer: one DrawerEventsWidget row per section. The cities list is
 * the section MainActivity shows; the other rows open their screens.
 */
public class NavigationDrawerFragment extends Fragment implements AdapterView.OnItemClickListener {

	/**
	 * Row ids. DrawerEventsWidget draws the row whose id equals MainActivity.getSectionSelected()
	 * bold.
	 */
	public static final int SECTION_CITIES = 0;
	public static final int SECTION_SETTINGS = 1;
	public static final int SECTION_ABOUT = 2;
	public static final int SECTION_AUGMENTED_REALITY = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
		ListView listView = (ListView) rootView.findViewById(R.id.fragment_navigation_drawer_listview);

		MapperContext mapperContext = new MapperContext();
		mapperContext.register(DrawerEventsWidget.class);
		// DrawerEventsWidget looks the fragment up under this key to reach MainActivity.
		mapperContext.setParameter("NavigationDrawer", this);
		DynamicWidgetListAdapter adapter = new DynamicWidgetListAdapter(getActivity(), mapperContext);

		DynamicWidgetListModel model = new DynamicWidgetListModel();
		model.add(new DrawerEventsWidget(SECTION_CITIES, getString(R.string.drawer_cities), R.drawable.ic_large_poi));
		model.add(new DrawerEventsWidget(SECTION_SETTINGS, getString(R.string.settings), R.drawable.ic_large_settings));
		model.add(new DrawerEventsWidget(SECTION_ABOUT, getString(R.string.about), R.drawable.ic_large_about));
		model.add(new DrawerEventsWidget(SECTION_AUGMENTED_REALITY, getString(R.string.drawer_augmented_reality),
				R.drawable.ic_large_camera));
		adapter.setModel(model);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MainActivity main = (MainActivity) getActivity();
		if (id == SECTION_CITIES || id == SECTION_AUGMENTED_REALITY && Application.App.getThemeGuid() == 0) {
			// The cities list is already shown; the augmented reality view needs a city chosen there.
			main.closeDrawer();
		} else if (id == SECTION_SETTINGS) {
			startActivity(SettingsActivity.getIntent(main));
		} else if (id == SECTION_ABOUT) {
			startActivity(AboutActivity.getIntent(main));
		} else if (id == SECTION_AUGMENTED_REALITY) {
			startActivity(AugmentedRealityActivity.getIntent(main));
		}
	}
}
