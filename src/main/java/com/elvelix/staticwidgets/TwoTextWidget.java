/*
 * Shows two strings in a pair of text views, optionally both in bold. The views are cached in
 * onViewCreated and filled in redraw.
 */
package com.elvelix.staticwidgets;

import android.graphics.Typeface;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

public class TwoTextWidget extends StaticWidget {
	private final String text1;
	private final String text2;
	private final boolean bold;
	private TextView textView1;
	private TextView textView2;

	public TwoTextWidget(String text1, String text2, boolean bold) {
		this.text1 = text1;
		this.text2 = text2;
		this.bold = bold;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		textView1 = (TextView) VisualUtils.assignViewById(view, R.id.widget_two_text_text1);
		textView2 = (TextView) VisualUtils.assignViewById(view, R.id.widget_two_text_text2);
	}

	@Override
	public void redraw() {
		super.redraw();

		textView1.setText(text1);
		textView2.setText(text2);

		// A null typeface with the BOLD style makes Android use the default font in bold. When
		// bold is false nothing is set, so the layout's own style stays.
		if (bold){
			textView1.setTypeface(null, Typeface.BOLD);
			textView2.setTypeface(null, Typeface.BOLD);
		}

	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_two_text;
	}

}
