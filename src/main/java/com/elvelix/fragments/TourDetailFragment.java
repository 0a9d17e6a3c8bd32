/*
 * Shows the detail screen for one tour, whose guid comes from the fragment arguments. loadData
 * builds the list top to bottom: an optional image slider, a caption with the distance to the
 * tour's first POI, the perex with a read-aloud button, one StaticTourWidget per tour part, and an
 * itinerary of shortened part texts. A GPSTracker and a Speech instance are created in onCreate,
 * shared by the widgets, and released in onDestroy.
 */
package com.elvelix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.elvelix.Application;
import com.elvelix.PhotoPagerActivity;
import com.elvelix.R;
import com.elvelix.TourDetailMapActivity;
import com.elvelix.entity.DaoSession;
import com.elvelix.entity.Poi;
import com.elvelix.entity.Tour;
import com.elvelix.entity.TourPart;
import com.elvelix.entity.TourPartPoi;
import com.elvelix.staticwidgets.OneTextWidget;
import com.elvelix.staticwidgets.ParagraphCaptionWidget;
import com.elvelix.staticwidgets.ParagraphWidget;
import com.elvelix.staticwidgets.PoiCaptionWidget;
import com.elvelix.staticwidgets.SpeechWidget;
import com.elvelix.staticwidgets.StaticTourWidget;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.EntitiesHelper;
import com.elvelix.utils.GPSTracker;
import com.elvelix.utils.Speech;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import cz.jalmevel.util.StringUtils;
import cz.jalmevel.widget.statics.ImageSliderWidget;

import java.text.BreakIterator;
import java.util.List;
import java.util.Locale;

public class TourDetailFragment extends BaseStaticWidgetFragment {

	public static TourDetailFragment newInstance(long tourGuid) {
		TourDetailFragment fragment = new TourDetailFragment();
		Bundle bundle = new Bundle();
		bundle.putLong("tour_guid", tourGuid);
		fragment.setArguments(bundle);
		return fragment;
	}

	private GPSTracker gpsTracker;
	private Speech speech;
	private long tourGuid;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before loadData so that distance text can be computed, and stopped in onDestroy.
		gpsTracker = new GPSTracker(getActivity());
		speech = new Speech(getActivity());
		tourGuid = getArguments().getLong("tour_guid");

		Tracker t = Application.App.getTracker();
		Tour tour = Application.App.getDB().newSession().getTourDao().load(tourGuid);
		// Sends an analytics event labelled with the tour name.
		t.send(new HitBuilders.EventBuilder().setLabel(tour.getName()).build());
	}

	@Override
	public void initAdditional() {

	}

	@Override
	public void loadData() {
		super.loadData();

		String distanceText = "";
		
		// One DaoSession serves every load in this method.
		DaoSession daoSession = Application.App.getDB().newSession();
		Tour tour = daoSession.getTourDao().load(tourGuid);
		List<TourPart> tourParts = tour.getTourTourParts();
		
		// generate header
		putImage(tour);

		// Assumes the tour has at least one part; an empty part list throws here. The header
		// distance uses the first POI of the first part and stays empty when that part has no
		// POIs.
		TourPart tp = tour.getTourTourParts().get(0);
		List<TourPartPoi> pois = tp.getTourPartTourPartPois();
		if (pois.size() > 0) {
			long firstPoiGuid = pois.get(0).getTourPartPoiPoi();
			Poi firstPoi = daoSession.getPoiDao().load(firstPoiGuid);
			distanceText = DataUtils.getPOIDistance(gpsTracker, firstPoi,
					getActivity());
		}

		// generate caption
		PoiCaptionWidget caption = new PoiCaptionWidget(tour.getName(),
				distanceText,  "");
		model.add(caption);

		// perex
		String perexTour = tour.getPerex();
		if (StringUtils.isNotEmpty(perexTour)) {
			model.add(new ParagraphWidget(perexTour,
					tour.getText(), tour.getName(), true));
			// On tablets the read-aloud text adds the full tour text after the perex; on phones
			// only the perex is read.
			String speechText = perexTour;
			if(getResources().getBoolean(R.bool.isTablet))
				speechText += " " + tour.getText();
			model.add(new SpeechWidget(getActivity(), speech, getString(R.string.read_description), speechText));
		}

		// generate caption

		model.add(new ParagraphCaptionWidget(
				getString(R.string.map_and_attractions)));

		// generate map and route of each tour part
		for (TourPart tourPart : tourParts) {
			// Reset for each part so that a part without POIs does not show the previous part's
			// distance and thumbnail.
			distanceText = "";
			String thumbnail = "";
			TourPartPoi tourPartOne = null;
			Poi poi = null;
			List<TourPartPoi> imagePois = tourPart.getTourPartTourPartPois();
			if (imagePois.size() > 0) {
				tourPartOne = imagePois.get(0);
				poi = daoSession.getPoiDao().load(tourPartOne.getTourPartPoiPoi());
				
				thumbnail = DataUtils.resolveContentSource(getActivity(),
						poi.getThumbnailUrl(), poi.getThumbnailPath());
				distanceText = DataUtils.getPOIDistance(gpsTracker, poi,
						getActivity());
			} else {
				// A part without POIs falls back to the tour thumbnail, and poi stays null, so the
				// widget gets no map intent.
				thumbnail = DataUtils.resolveContentSource(getActivity(),
						tour.getThumbnailPath());
			}
			
			StaticTourWidget widget = new StaticTourWidget(tourPart.getGuid(),
					tourPart.getName(), EntitiesHelper.durationToString(
							getActivity(), tourPart.getDuration()),
					EntitiesHelper.getTourPartTags(getActivity(), tourPart),
					distanceText, thumbnail, tourPart.getText(), 
					speech, poi != null ? TourDetailMapActivity.getIntent(
							getActivity(), tourPart.getGuid()) : null);

			model.add(widget);
		}

		// generate day by day caption
		int i = 0;
		for (TourPart tourPart : tourParts) {
			// The HTML is stripped to plain text so that the sentence breaker sees only readable
			// text.
			String perex = Html.fromHtml(tourPart.getText()).toString();
			
			if (perex.length() > 0) {
				i++;

				if (i == 1) {
					model.add(new ParagraphCaptionWidget(
							getString(R.string.itinerary)));
				}

				String titleText = tourPart.getName();

				model.add(new OneTextWidget(titleText,
						false));

				BreakIterator border = BreakIterator.getSentenceInstance(Locale.getDefault());

				border.setText(perex);

				// short text: end of the third sentence
				int sentenceEndIndex = border.first();
				// Moves forward up to three sentence ends. For five sentences the index ends at
				// the end of the third. For two sentences the third next() returns DONE and the
				// whole text is kept. For exactly three sentences the index equals the length, so
				// the substring is the whole text.
				for (int d = 0; sentenceEndIndex != BreakIterator.DONE && d < 3; d++) {
					sentenceEndIndex = border.next();
				}
				
				// The expanded text keeps the raw HTML of the part text and the transportation
				// text, unlike the plain short perex.
				String fullText = "<h3>" + tourPart.getName() + "</h3><p>"
						+ tourPart.getText() + "</p><h3>"
						+ getString(R.string.transportation) + "</h3><p>"
						+ tourPart.getTransportationText() + "</p>";
				
				if (sentenceEndIndex == BreakIterator.DONE){
					model.add(new ParagraphWidget(perex, fullText
							, titleText, false));
				}else{
					model.add(new ParagraphWidget(
							perex.substring(0, sentenceEndIndex), 
							fullText, titleText, false));
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * The slider is inserted at index 0 so that it sits above the caption even though it is added
	 * after other rows could exist; with no images nothing is added.
	 */
	private void putImage(Tour detailItem) {
		List<ImageSliderWidget.SliderImage> keys = DataUtils
				.createTourImageSliderKeys(getActivity(), detailItem);
		Intent intent = PhotoPagerActivity.intent(getActivity(), 0L,
				detailItem.getGuid());

		if (keys.size() > 0) {
			com.elvelix.staticwidgets.ImageSliderWidget sliderWidget 
			= new com.elvelix.staticwidgets.ImageSliderWidget(
					getActivity(), keys, intent);
			model.add(0, sliderWidget);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Stops GPS updates and shuts down text-to-speech, both started in onCreate.
		gpsTracker.stopUsingGPS();
		gpsTracker.stopSelf();
		speech.shutdown();
	}

}
