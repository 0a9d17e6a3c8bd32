/*
 * Shows an overall rating as one of six step images next to a review count text. onViewCreated
 * caches both views before redraw fills them.
 */
package com.elvelix.staticwidgets;

import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

public class TripadvisorTopWidget extends StaticWidget {
	private final float rating;
	/**
	 * count is shown exactly as given, with no formatting.
	 */
	private final String count;
	private TextView textCount;
	private ImageView imageRating;

	public TripadvisorTopWidget(float rating, String count) {
		this.rating = rating;
		this.count = count;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		textCount = (TextView) VisualUtils.assignViewById(view, R.id.widget_tripadvisor_top_count);
		imageRating = (ImageView) VisualUtils.assignViewById(view, R.id.widget_tripadvisor_top_rating);
	}

	@Override
	public void redraw() {
		super.redraw();

		textCount.setText(count);
		// These are the same thresholds as in ReviewWidget. For example, 3.5 gives tripadvisor_3,
		// 5 or more gives tripadvisor_5, and values below 1, or NaN, which fails every comparison,
		// give tripadvisor_0.
		if (rating >= 5) {
			imageRating.setImageResource(R.drawable.tripadvisor_5);
		}
		else if (rating >= 4) {
			imageRating.setImageResource(R.drawable.tripadvisor_4);
		}
		else if (rating >= 3) {
			imageRating.setImageResource(R.drawable.tripadvisor_3);
		}
		else if (rating >= 2) {
			imageRating.setImageResource(R.drawable.tripadvisor_2);
		}
		else if (rating >= 1) {
			imageRating.setImageResource(R.drawable.tripadvisor_1);
		}
		else {
			imageRating.setImageResource(R.drawable.tripadvisor_0);
		}
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_tripadvisor_top;
	}
}
