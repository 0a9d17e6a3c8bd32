/*
 * Shows a fixed section heading: onViewCreated finds the TextView in the widget_paragraph_caption
 * layout and redraw writes the caption, so redraw must not run before onViewCreated.
 */
package com.elvelix.staticwidgets;

import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

/**
 * Heading of a section of a detail screen ("Contact", "Where"...).
 */
public class ParagraphCaptionWidget extends StaticWidget {
	private final String caption;
	private TextView textView;

	public ParagraphCaptionWidget(String caption) {
		this.caption = caption;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		textView = (TextView) VisualUtils.assignViewById(view, R.id.widget_paragraph_caption_text);
	}

	@Override
	public void redraw() {
		super.redraw();
		// The caption is final, so each redraw writes the same text again.
		textView.setText(caption);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_paragraph_caption;
	}
}
