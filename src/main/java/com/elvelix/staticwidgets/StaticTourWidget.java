/*
 * Shows a tour entry with title, time, category, distance, thumbnail and an optional speech icon.
 * onViewCreated caches the views, and redraw fills them and attaches click handlers. A tap on the
 * whole entry stops any speech and starts the stored Intent.
 */
package com.elvelix.staticwidgets;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.DataUtils;
import com.elvelix.utils.Speech;

import cz.jalmevel.widget.statics.StaticWidget;

public class StaticTourWidget extends StaticWidget implements View.OnClickListener {

	private final String title;
	private final String time;
	private final String category;
	/**
	 * perex is the text read aloud from the speech icon. It must not be null, because redraw calls
	 * isEmpty on it.
	 */
	private final String perex;
	private final String thumbnailPath;
	private final Intent intent;
	private final Speech speech;

	private final String distance;

	private TextView textTitle;
	private TextView textTime;
	private TextView textCategory;
	private TextView textDistance;
	private ImageView image;
	private ImageView speechIcon;

	public StaticTourWidget(long id, String title, String time, String category, String distance, String thumbnailPath, String perex, Speech speech, Intent intent) {
		this.title = title;
		this.time = time;
		this.category = category;
		this.perex = perex;
		this.thumbnailPath = thumbnailPath;
		this.intent = intent;
		this.speech = speech;
		this.distance = distance;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();

		textTitle = (TextView) view.findViewById(R.id.widget_tour_title);
		textTime = (TextView) view.findViewById(R.id.widget_tour_time);
		textCategory = (TextView) view.findViewById(R.id.widget_tour_category);
		textDistance = (TextView) view.findViewById(R.id.widget_tour_distance);
		speechIcon = (ImageView) view.findViewById(R.id.widget_tour_speech_icon);
		image = (ImageView) view.findViewById(R.id.widget_tour_image);
	}

	@Override
	public void redraw() {
		super.redraw();

		textTitle.setText(title);
		textTime.setText(time);
		textCategory.setText(category);
		textDistance.setText(distance);
		speechIcon.setVisibility(perex.isEmpty() ? View.GONE : View.VISIBLE);

		// Listeners are set on every redraw, and each replaces the previous one.
		view.setOnClickListener(this);

		// With an empty perex the icon ends up INVISIBLE, keeping its space, and gets no listener.
		// Otherwise tapping it speaks the perex or stops it.
		if (perex.isEmpty())
			speechIcon.setVisibility(View.INVISIBLE);
		else
		speechIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				speech.speakOrStop(perex);
			}
		});

		/**
		 * load thumbnail
		 */
		DataUtils.loadImageIntoImageView(thumbnailPath, image);

	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_static_tour;
	}

	@Override
	public void onClick(View v) {
		// Without an intent the tap is ignored. With one, speech must be non-null, and any
		// narration is stopped before the activity starts.
		if (intent != null) {
			speech.stop();
			v.getContext().startActivity(intent);
		}
	}

}
