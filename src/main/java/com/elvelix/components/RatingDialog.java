/*
 * A dialog with one RatingBar whose change listener lives in a static field shared by every
 * instance. Callers set it through the static setter before the dialog is created. onCreate
 * attaches it, and dismiss clears it to null, so a later dialog gets no listener unless it is set
 * again.
 */
package com.elvelix.components;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.RatingBar;

import com.elvelix.R;

/**
 * Custom dialog for inserting Rating
 */
public class RatingDialog extends Dialog {
	
	/**
	 * This no-op listener is the default, but only until the first dismiss clears it.
	 */
	private static RatingBar.OnRatingBarChangeListener mOnRatingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
		}
	};
	
	public RatingBar mRatingBar;

	public RatingDialog(Context context) {
		super(context);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rating_dialog);
		setTitle(getContext().getText(R.string.rating));
		mRatingBar = (RatingBar) findViewById(R.id.rating_dialog_ratingbar);
		// The bar gets the listener held at creation time; a later setter call does not reach it.
		mRatingBar.setOnRatingBarChangeListener(getOnRatingBarChangeListener());
	}
	
	public static RatingBar.OnRatingBarChangeListener getOnRatingBarChangeListener() {
		return mOnRatingBarChangeListener;
	}

	public static void setOnRatingBarChangeListener(RatingBar.OnRatingBarChangeListener mOnRatingBarChangeListener) {
		
		RatingDialog.mOnRatingBarChangeListener = mOnRatingBarChangeListener;
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// This drops the static reference to the caller's listener once the dialog closes.
		mOnRatingBarChangeListener = null;
	}
	
}
