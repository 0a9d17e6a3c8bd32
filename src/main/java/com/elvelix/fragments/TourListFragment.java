/*
 * Lists the tours of the current theme, filtered by the type in the arguments: tours tagged as the
 * user's itinerary for the "my" type, and all others for the "our" type. loadData sorts them by
 * name and builds one widget per tour with its total duration, tags, thumbnail and spoken perex,
 * or a single head row when nothing matches, then hands the model to the adapter. A click on a row
 * stops speech and opens that tour's detail unless the head row was clicked.
 */
package com.elvelix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.TourDetailActivity;
import com.elvelix.TourListActivity;
import com.elvelix.dynamicwidgets.DynamicTourWidget;
import com.elvelix.dynamicwidgets.FilterWidget;
import com.elvelix.dynamicwidgets.HeadWidget;
import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Theme;
import com.elvelix.entity.Tour;
import com.elvelix.entity.TourPart;
import com.elvelix.utils.Const;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.Speech;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.widget.dynamics.DynamicWidgetListAdapter;
import cz.jalmevel.widget.dynamics.DynamicWidgetListModel;
import cz.jalmevel.widget.dynamics.MapperContext;

import java.text.Normalizer;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class TourListFragment extends BaseDynamicWidgetFragment {
	
	/**
	 * Shared by every tour row for reading perexes aloud; released in onDestroy.
	 */
	private Speech speech;
	private int toursType;

	/**
	 * Row id of the placeholder shown when the list is empty. A click on the placeholder opens
	 * nothing; a tour may have the same guid.
	 */
	private static long ID_NO_RESULTS = 1;

	public TourListFragment() {
	}

	public static TourListFragment newInstance(int toursType) {
		TourListFragment fragment = new TourListFragment();
		Bundle args = new Bundle();
		args.putInt("tours_type", toursType);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the type that newInstance puts into the arguments.
		toursType = getArguments().getInt("tours_type");
		speech = new Speech(getActivity());
        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Tour list").build());
	}

	@Override
	public void loadData() {
		super.loadData();
		final DaoSession session = Application.App.getDB().newSession();
		long themeGuid = Application.App.getThemeGuid();
		Theme theme = session.getThemeDao().load(themeGuid);
		List<Tour> tours = theme.getThemeTours();

		// Sort by name ignoring diacritics
		Collections.sort(tours, new Comparator<Tour> (){
		    @Override
		    public int compare(Tour o1, Tour o2) {
		    	// NFD splits accented letters into a base letter plus combining marks, which the
		    	// regex strips, so "Č" sorts as "C"; compareTo stays case-sensitive.
		    	String one = Normalizer.normalize(o1.getName(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
		    	String two = Normalizer.normalize(o2.getName(), Normalizer.Form.NFD).replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
		        return one.compareTo(two);
		    }
		});
		List<Tour> toursFiltered = new LinkedList<Tour>();
		for (Tour tour : tours) {
			// A type matching neither constant leaves the list empty, which shows the general
			// no-results text.
			if(toursType == TourListActivity.TOUR_TYPE_MY 
					&& tour.getTourTag() != null
					&& tour.getTourTag().equals(Const.TOUR_TAG_MY_ITINERARY)) {
				toursFiltered.add(tour);
			} else if(toursType == TourListActivity.TOUR_TYPE_OUR 
					&& (tour.getTourTag() == null
					|| !tour.getTourTag().equals(Const.TOUR_TAG_MY_ITINERARY))) {
				toursFiltered.add(tour);
			}
		}

		final DynamicWidgetListModel model = new DynamicWidgetListModel();
		if(toursFiltered.isEmpty()) {
			String noResultsText = null;
			if(toursType == TourListActivity.TOUR_TYPE_MY) {
				noResultsText = getString(R.string.empty_itinerary);
			} else {
				noResultsText = getString(R.string.error_no_results);
			}
			model.add(new HeadWidget(ID_NO_RESULTS, noResultsText, false, R.color.back, R.color.dark_text));
			// The divider is removed while the single placeholder row is shown.
			listView.setDivider(null);
		} else {
			for (Tour tour : toursFiltered) {
				model.add(new DynamicTourWidget(
						tour.getGuid(),
						tour.getName(), 
						getDuration(tour), 
						EntitiesHelper.getTourTags(getActivity(), tour),
						"",
						DataUtils.resolveContentSource(getActivity(), tour.getThumbnailPath()),
						tour.getPerex(),
						speech,
						TourDetailActivity.getIntent(getActivity(), tour.getGuid())));
			}
		}
		adapter.setModel(model);
	}
	
	/**
	 * Sums the part durations as float and skips parts without one, so a tour without parts gives
	 * 0.
	 */
	String getDuration(Tour tour) {
		float totalDuration = 0f;
		for (TourPart tourPart : tour.getTourTourParts()) {
			Float duration = tourPart.getDuration();
			if(duration != null) {
				totalDuration += duration;
			}
		}
		return EntitiesHelper.durationToString(getActivity(), totalDuration);
	}

	@Override
	protected DynamicWidgetListAdapter createAdapter() {
		// Each widget class must be registered before the adapter can map model entries of that
		// type to rows.
		final MapperContext mapperContext = new MapperContext();
		mapperContext.register(DynamicTourWidget.class);
        mapperContext.register(FilterWidget.class);
        mapperContext.register(HeadWidget.class);
        
		return new DynamicWidgetListAdapter(getActivity(), mapperContext);
	}

	@Override
	public void initAdditional() {
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		speech.stop();
		// The row id is the tour guid given to the widget, so it goes straight into the intent.
		if(!(parent.getItemAtPosition(position) instanceof HeadWidget)) {
			Intent intent = TourDetailActivity.getIntent(getActivity(), id);
			startActivity(intent);
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		speech.shutdown();
	}
}
