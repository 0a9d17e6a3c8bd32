/*
 * Shows a rating that the user picks in a RatingDialog, which opens when the widget is tapped. The
 * dialog reports the choice through onRatingChanged, which stores it in lastRating, writes it into
 * the text view and closes the dialog.
 */
package com.elvelix.staticwidgets;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.components.RatingDialog;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

public class RatingWidget extends StaticWidget implements View.OnClickListener, RatingBar.OnRatingBarChangeListener {

	/**
	 * Static, so it is shared by every instance; a new widget starts with no rating.
	 */
	public static float lastRating = 0;

	private TextView ratingText;
	private RatingDialog mRatingDialog;

	private VisualUtils mUtils;

	public RatingWidget(Context ctx) {
		lastRating = 0;
		mRatingDialog = new RatingDialog(ctx);
		// The listener is registered through a static RatingDialog method, not on mRatingDialog
		// itself.
		RatingDialog.setOnRatingBarChangeListener(this);
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();

		mUtils = new VisualUtils(view);
		view.setOnClickListener(this);
		ratingText = (TextView) mUtils.assignViewById(R.id.widget_rating_text);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_rating;
	}

	@Override
	public void onClick(View v) {
		mRatingDialog.show();
	}

	@Override
	public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		lastRating = rating;
		updateTextViewState(rating);
		mRatingDialog.dismiss();
	}

	private void updateTextViewState(float rating) {
		// String.valueOf(4f) gives "4.0", so the text reads "4.0/5". ratingText is assigned in
		// onViewCreated, so a rating change before that throws.
		ratingText.setText(String.valueOf(rating).concat("/5"));
		ratingText.destroyDrawingCache();
		ratingText.buildDrawingCache();
	}

}
