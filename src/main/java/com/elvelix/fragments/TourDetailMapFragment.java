/*
 * Shows a tour part's map with at most one overlay above it, chosen from the action bar: a pager
 * of consecutive POI pairs, a draggable text panel, or nothing. Every switch made from the menu
 * goes through initNone before initPanel or initText, and onResume opens the pager when no overlay
 * exists. While the pager is open, page changes re-centre the map on the selected POI, and each
 * location fix recomputes a progress bar between that POI and the next. The map's top padding
 * follows the overlay height, so the camera keeps its targets out from under the panel.
 */
package com.elvelix.fragments;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.Marker;
import com.elvelix.Application;
import com.elvelix.DetailPOIActivity;
import com.elvelix.R;
import com.elvelix.entity.Poi;
import com.elvelix.entity.PoiDao;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.Speech;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.viewpagerindicator.CirclePageIndicator;

import cz.jalmevel.util.StringUtils;

import java.util.Date;

/**
 * Map screen for one tour part, with an overlay in mapLayout that is either the POI pager panel,
 * the resizable text panel, or nothing. panelVisible, textVisible and dialog always change
 * together through initNone, initPanel and initText.
 */
public class TourDetailMapFragment extends TourMapFragment {

	private MenuItem menuPanel;
	private MenuItem menuText;
	private boolean panelVisible;
	private boolean textVisible;
	private Speech speech;
	/**
	 * Offset between the finger's raw Y and the text panel height at ACTION_DOWN, so a drag
	 * changes the height by the distance moved instead of jumping to the finger position.
	 */
	private int yDelta;
	/**
	 * Overlay view currently added to mapLayout, or null when there is none; onResume relies on
	 * null to decide whether to open the pager.
	 */
	private View dialog = null;
	/**
	 * Kept from onCreateView so the init methods and the pager adapter can inflate overlays long
	 * after the view is created.
	 */
	private LayoutInflater inflater;
	private ViewGroup container;
	private View rootView;
	/**
	 * Latest fix from the map's location listener; while it is null, setTrack keeps the progress
	 * bar hidden.
	 */
	private Location lastLocation;
	
	/**
	 * Returns the same fragment as newInstanceForTourPart, only typed as the base class.
	 */
	public static TourMapFragment newInstance(long tourPartGuid) {
		return newInstanceForTourPart(tourPartGuid);
	}

	public static TourDetailMapFragment newInstanceForTourPart(long tourPartGuid) {
		TourDetailMapFragment fragment = new TourDetailMapFragment();
		Bundle args = new Bundle();
		// The guid goes into the arguments bundle, which Android restores when it recreates the
		// fragment.
		args.putLong("param_tour_part_guid", tourPartGuid);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The base class builds the view; inflater and container are kept because overlays are
		// inflated only later, from a menu action or onResume.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		this.inflater = inflater;
		this.container = container;
		loadData();
		return rootView;
	}
	
	/**
	 * Clears any overlay: drops the location listener, restores even map padding and removes the
	 * dialog view. Callers run it before initPanel or initText so mapLayout never holds two
	 * dialogs.
	 */
	void initNone() {
		googleMap.setOnMyLocationChangeListener(null);
		int googleMapPadding = getResources().getDimensionPixelSize(R.dimen.google_map_padding);
		googleMap.setPadding(googleMapPadding, googleMapPadding, googleMapPadding, googleMapPadding);
		panelVisible = false;
		textVisible = false;
		if(dialog != null) {
			mapLayout.removeView(dialog);
			dialog = null;
		}
	}

	/**
	 * Builds the POI pager overlay and raises the map's top padding by the panel height. For
	 * example, a padding of 16 px and a panel of 120 px give a top padding of 136 px.
	 */
	void initPanel() {
		panelVisible = true;
		textVisible = false;
		dialog = inflater.inflate(R.layout.dialog_tour_detail_panel, container, false);
		int dialogPanelHeight = getResources().getDimensionPixelSize(R.dimen.dialog_tour_detail_panel_height);
		int googleMapPadding = getResources().getDimensionPixelSize(R.dimen.google_map_padding);
		googleMap.setPadding(googleMapPadding, googleMapPadding + dialogPanelHeight, googleMapPadding, googleMapPadding);
		final ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.dialog_tour_view_pager);
		PagerAdapter adapter = new MyPagerAdapter();
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		// Stores each fix and recomputes the bar of the page now shown; initNone removes this
		// listener when the overlay closes.
		googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
			@Override
			public void onMyLocationChange(Location location) {
				lastLocation = location;
				setTrack(viewPager, viewPager.getCurrentItem());
			}
		});
		CirclePageIndicator circlePageIndicator = (CirclePageIndicator) dialog.findViewById(R.id.dialog_tour_indicator);
		circlePageIndicator.setViewPager(viewPager);
		// The listener is set on the indicator after setViewPager, because the indicator takes
		// over the pager's page change callbacks and forwards them here.
		circlePageIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Page n centres on POI n, the first of the pair that page shows.
				centerMap(tourPois.get(position));
				setTrack(viewPager, position);
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		mapLayout.addView(dialog);
	}

	// Shows progress between the POIs of the page when the next one is the first not yet visited
	void setTrack(ViewPager viewPager, int index) {
		// The loop stops at the first POI still unvisited, reloading each in-memory unvisited POI
		// from the database and copying in any visit date found there; if every POI is visited the
		// index stays 0.
		int firstNotVisitedIndex = 0;
		PoiDao poiDao = Application.App.getDB().newSession().getPoiDao();
		for (int i = 0; i < tourPois.size(); i++) {
			if (tourPois.get(i).getVisitedDate() == null) {
				Date visitedDate = poiDao.load(tourPois.get(i).getGuid()).getVisitedDate();
				if (visitedDate == null) {
					firstNotVisitedIndex = i;
					break;
				} else {
					tourPois.get(i).setVisitedDate(visitedDate);
				}
			}
		}
		// Pages are found by the tag instantiateItem gives them; a page the pager has not built
		// returns null and is left alone.
		View item = viewPager.findViewWithTag("myview" + index);
		if(item != null) {
			final ProgressBar progress = (ProgressBar) item.findViewById(R.id.dialog_tour_detail_pois_track);
			// The bar shows only when this page's second POI is the first unvisited one and a
			// location is known. Max is the sum of both distances and progress is the distance
			// from the first POI: 300 m from POI 1 and 700 m from POI 2 give 300 of 1000, a bar
			// 30% full.
			if(index + 1 == firstNotVisitedIndex && lastLocation != null) {
				Poi poi1 = tourPois.get(index);
				Poi poi2 = tourPois.get(index + 1);
				// The provider name is only a label; distanceTo uses the coordinates alone, which
				// pass through float here.
				Location location1 = new Location("reverseGeocoded");
				location1.setLatitude(poi1.getLatitude().floatValue());
				location1.setLongitude(poi1.getLongitude().floatValue());
				Location location2 = new Location("reverseGeocoded");
				location2.setLatitude(poi2.getLatitude().floatValue());
				location2.setLongitude(poi2.getLongitude().floatValue());
				// Distances in metres are truncated to int because ProgressBar takes int values.
				int dist1 = (int) lastLocation.distanceTo(location1);
				int dist2 = (int) lastLocation.distanceTo(location2);
				progress.setMax(dist1 + dist2);
				progress.setProgress(dist1);
				progress.setVisibility(View.VISIBLE);
			} else {
				progress.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * The text panel starts at the pager panel's height and can be dragged up to 80% of mapLayout.
	 * For a 1000 px layout, that limit is 800 px, read once here.
	 */
	void initText() {
		panelVisible = false;
		textVisible = true;
		dialog = inflater.inflate(R.layout.dialog_tour_detail_text, container, false);
		mapLayout.addView(dialog);
		final int minHeight = getResources().getDimensionPixelSize(R.dimen.dialog_tour_detail_panel_height);
		// getHeight returns 0 if mapLayout has not been measured yet.
		final int maxHeight = mapLayout.getHeight() * 80 / 100;

		final int googleMapPadding = getResources().getDimensionPixelSize(R.dimen.google_map_padding);
		// The map's top padding starts at the panel's minimum height and then follows each drag.
		googleMap.setPadding(googleMapPadding, googleMapPadding + minHeight, googleMapPadding, googleMapPadding);
		
		// Without part text the TextView keeps its layout default, and the transportation text is
		// not shown either.
		if (StringUtils.isNotEmpty(tourPart.getText())) {
			TextView textView = (TextView) dialog.findViewById(R.id.dialog_tour_detail_text);
			// Name and texts are joined raw into the HTML, so any tags inside them are interpreted
			// by Html.fromHtml.
			String html = "<h1>" + tourPart.getName() + "</h1><p>"
					+ tourPart.getText() + "</p><h1>"
					+ getString(R.string.transportation) + "</h1><p>"
					+ tourPart.getTransportationText() + "</p>";
			textView.setText(Html.fromHtml(html));
		}
		ImageButton resizeImageButton = (ImageButton) dialog.findViewById(R.id.dialog_tour_detail_text_resize);
		resizeImageButton.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Raw screen Y is used because the button moves with the panel as it resizes, so a
				// Y relative to the view would shift under the finger.
				final int y = (int) event.getRawY();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Example: touching at y 500 on a 200 px panel gives yDelta 300, and moving to
					// y 650 then makes the height 350.
					yDelta = y - dialog.getLayoutParams().height;
					break;
				case MotionEvent.ACTION_MOVE:
					int newHeight = y - yDelta;
					if (newHeight < minHeight) {
						newHeight = minHeight;
					} else {
						if (newHeight > maxHeight) {
							newHeight = maxHeight;
						}
					}
					ViewGroup.LayoutParams layoutParams = dialog.getLayoutParams();
					layoutParams.height = newHeight;
					dialog.setLayoutParams(layoutParams);
					// Padding tracks every new height, so the camera's target area stays clear of
					// the panel.
					googleMap.setPadding(googleMapPadding, googleMapPadding + newHeight, googleMapPadding, googleMapPadding);
					break;
				default:
					break;
				}
				// Returning true consumes the gesture; without it, the MOVE events after DOWN
				// would not reach this listener.
				return true;
			}
		});
	}

	@Override
	public void loadData() {
		super.loadData();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.tour_detail_map, menu);
		// Items are taken by position, so the menu resource must list the panel action first and
		// the text action second.
		menuPanel = menu.getItem(0);
		menuText = menu.getItem(1);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int id = item.getItemId();
		if (id == android.R.id.home) {
			getActivity().onBackPressed();
			return true;
		} else if (id == R.id.action_tour_detail_map_panel) {
			// Choosing the overlay already open only closes it; choosing the other one closes the
			// current overlay first.
			if (panelVisible) {
				initNone();
			} else {
				menuPanel.setIcon(R.drawable.ic_map_panel);
				initNone();
				initPanel();
			}
		} else if (id == R.id.action_tour_detail_map_text) {
			if (textVisible) {
				initNone();
			} else {
				initNone();
				initText();
			}
		}
		// Icons are refreshed from the flags after every item, including home and unrelated ones.
		if(panelVisible) {
			menuPanel.setIcon(R.drawable.ic_map_panel_selected);
		} else {
			menuPanel.setIcon(R.drawable.ic_map_panel);
		}
		if(textVisible) {
			menuText.setIcon(R.drawable.ic_map_text_selected);
		} else {
			menuText.setIcon(R.drawable.ic_map_text);
		}
		return super.onOptionsItemSelected(item);
	}

	void showInfo(long poiGuid) {
		Intent intent = DetailPOIActivity.getIntent(getActivity(), poiGuid);
		startActivity(intent);
	}

	/**
	 * Builds one page per POI; page n shows POI n and, unless n is the last, POI n+1, so
	 * neighbouring pages share one POI. For example, 3 POIs give the pages (1,2), (2,3) and (3).
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return tourPois.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.dialog_tour_detail_pois, null);
			// setTrack finds this page by this tag.
			view.setTag("myview" + position);
			TextView name1 = (TextView) view.findViewById(R.id.dialog_tour_detail_pois_name1);
			TextView name2 = (TextView) view.findViewById(R.id.dialog_tour_detail_pois_name2);
			TextView num1 = (TextView) view.findViewById(R.id.dialog_tour_detail_pois_num1);
			TextView num2 = (TextView) view.findViewById(R.id.dialog_tour_detail_pois_num2);
			ImageView image1 = (ImageView) view.findViewById(R.id.dialog_tour_detail_pois_image1);
			ImageView image2 = (ImageView) view.findViewById(R.id.dialog_tour_detail_pois_image2);
			LinearLayout layoutPoi2 = (LinearLayout) view.findViewById(R.id.dialog_tour_detail_pois_poi2);
			ImageView info1 = (ImageView) view.findViewById(R.id.dialog_tour_detail_pois_info1);
			ImageView info2 = (ImageView) view.findViewById(R.id.dialog_tour_detail_pois_info2);
			ImageView speech1 = (ImageView) view.findViewById(R.id.dialog_tour_detail_pois_speech1);
			ImageView speech2 = (ImageView) view.findViewById(R.id.dialog_tour_detail_pois_speech2);
			final Poi poi1 = tourPois.get(position);
			Poi poi2 = null;

			if(position < tourPois.size() - 1) {
				poi2 = tourPois.get(position + 1);
			}

			// Numbers shown are 1-based, so page 0 shows 1 and 2.
			num1.setText(Integer.toString(position + 1) + "|");
			name1.setText(poi1.getName());
			View.OnClickListener infoOnClickListener1 = new View.OnClickListener() {
				@Override
				public void onClick(View clickedView) {
					showInfo(poi1.getGuid());
				}
			};
			info1.setOnClickListener(infoOnClickListener1);
			image1.setOnClickListener(infoOnClickListener1);
			speech1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					speech.speakOrStop(poi1.getPerex());
				}
			});
			DataUtils
					.loadImageIntoImageView(EntitiesHelper.getPoiPreview(
							getActivity(), poi1), image1);

			if (poi2 != null) {
				layoutPoi2.setVisibility(View.VISIBLE);
				num2.setText(Integer.toString(position + 2) + "|");
				name2.setText(poi2.getName());
				final Poi poi = poi2;
				View.OnClickListener infoOnClickListener2 = new View.OnClickListener() {
					@Override
					public void onClick(View clickedView) {
						showInfo(poi.getGuid());
					}
				};
				info2.setOnClickListener(infoOnClickListener2);
				image2.setOnClickListener(infoOnClickListener2);
				speech2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						speech.speakOrStop(poi.getPerex());
					}
				});
				DataUtils.loadImageIntoImageView(
						EntitiesHelper.getPoiPreview(getActivity(), poi2),
						image2);
			} else {
				// INVISIBLE rather than GONE keeps the last page's layout the same size as the
				// others.
				layoutPoi2.setVisibility(View.INVISIBLE);
			}

			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * Pans first and then zooms to the base class's maximum zoom, as two camera moves; a POI
	 * without coordinates leaves the camera where it is.
	 */
	private void centerMap(Poi poi) {
		if (EntitiesHelper.poiHasLatLng(poi)) {
			googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(poi.getLatitude().floatValue(), poi.getLongitude().floatValue())));
			googleMap.moveCamera(CameraUpdateFactory.zoomTo(getMaxZoom()));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// The speech helper is created here and released in onDestroy, and the pager's speech
		// buttons share it.
		speech = new Speech(getActivity());
	}

	@Override
	protected void zoomMapToFit() {
		// Without markers, the camera listener below is never installed.
		if(markerToId == null || markerToId.size() == 0) {
			return;
		}
		LatLngBounds.Builder builder = LatLngBounds.builder();
		for (Marker marker : markerToId.keySet()) {
			builder.include(marker.getPosition());
		}
		// On the next camera change, centres on the first POI once, then hands later camera moves
		// back to the zoom range check.
		googleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {

			@Override
			public void onCameraChange(CameraPosition cameraPosition) {
				centerMap(tourPois.get(0));
				googleMap.setOnCameraChangeListener(TourDetailMapFragment.this);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		speech.shutdown();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Opens the pager on the first resume; on later resumes, any overlay already open stays as
		// it is.
		if(dialog == null) {
			initPanel();
		}
	}
}
