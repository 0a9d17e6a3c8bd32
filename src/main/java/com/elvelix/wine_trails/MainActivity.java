package com.elvelix.wine_trails;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.elvelix.Application;
import com.elvelix.BaseActivity;
import com.elvelix.CityDetailActivity;
import com.elvelix.GPSService;
import com.elvelix.R;
import com.elvelix.dynamicwidgets.CityWidget;
import com.elvelix.entity.Theme;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;

import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

/**
 * The launcher: the list of cities, one CityWidget per theme (tapping a city's image opens its
 * screen), with the navigation drawer on the left.
 */
public class MainActivity extends BaseActivity {

	private DrawerLayout drawerLayout;
	private ActionBarDrawerToggle drawerToggle;
	private DynamicWidgetListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		startService(new Intent(this, GPSService.class));

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.activity_launcher_drawer, new NavigationDrawerFragment()).commit();
		}

		MapperContext mapperContext = new MapperContext();
		mapperContext.register(CityWidget.class);
		adapter = new DynamicWidgetListAdapter(this, mapperContext);
		((ListView) findViewById(R.id.activity_launcher_city_listview)).setAdapter(adapter);

		initDrawer();
	}

	private void initDrawer() {
		getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setHomeButtonEnabled(true);

		drawerLayout = (DrawerLayout) findViewById(R.id.activity_launcher_drawer_layout);
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_drawer,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
			@Override
			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				Application.App.setOpenDrawer(true);
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				super.onDrawerClosed(drawerView);
				Application.App.setOpenDrawer(false);
			}
		};
		drawerLayout.addDrawerListener(drawerToggle);

		// The drawer opens by itself until it has been shown once (a stored flag), and again
		// when it was open as this process last left the launcher, e.g. before the restart
		// that a language change makes.
		if (!Application.App.isShowNavigationDrawer() || Application.App.isOpenDrawer()) {
			drawerLayout.openDrawer(Gravity.START);
			Application.App.putShowNavigationDrawer(true);
			Application.App.setOpenDrawer(true);
		}
	}

	/**
	 * The cities are read on every resume, so an import made meanwhile shows at once.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		DynamicWidgetListModel model = new DynamicWidgetListModel();
		for (Theme theme : EntitiesHelper.getSortedThemes()) {
			model.add(new CityWidget(theme.getGuid(), theme.getName(),
					DataUtils.resolveContentSource(this, theme.getImagePath()), CityDetailActivity.getIntent(this)));
		}
		adapter.setModel(model);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		drawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button opens and closes the drawer.
		return drawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Id of the drawer row of the section shown: the launcher shows only the cities list.
	 */
	public int getSectionSelected() {
		return NavigationDrawerFragment.SECTION_CITIES;
	}

	void closeDrawer() {
		drawerLayout.closeDrawer(Gravity.START);
	}
}
