/*
 * Shows a fixed text, bold or normal: onViewCreated finds the TextView in the inflated layout and
 * redraw fills it, so redraw needs onViewCreated to have run first.
 */
package com.elvelix.staticwidgets;

import android.graphics.Typeface;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

/**
 * Shows one text, optionally in bold.
 */
public class OneTextWidget extends StaticWidget {
	private final String text;
	private final boolean bold;
	private TextView textView;

	public OneTextWidget(String text, boolean bold) {
		this.text = text;
		this.bold = bold;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		textView = (TextView) VisualUtils.assignViewById(view, R.id.widget_one_text_text);
	}

	@Override
	public void redraw() {
		super.redraw();
		textView.setText(text);
		// Passing null picks the default typeface in the chosen style, whichever of the two it is.
		textView.setTypeface(null, bold ? Typeface.BOLD : Typeface.NORMAL);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_one_text;
	}
}
