package com.elvelix.staticwidgets;

import android.util.TypedValue;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

/**
 * A label in a given ARGB colour and text size (sp).
 */
public class CaptionWidget extends StaticWidget {
	/**
	 * The comment the user typed last into an EditTextWidget; the feedback form sends it.
	 */
	public static String lastCaption = "";

	private final String text;
	private final int color;
	private final int size;

	public CaptionWidget(String text, int color, int size) {
		this.text = text;
		this.color = color;
		this.size = size;
	}

	@Override
	public void redraw() {
		super.redraw();
		TextView textView = (TextView) VisualUtils.assignViewById(view, R.id.widget_caption_text);
		textView.setText(text);
		textView.setTextColor(color);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_caption;
	}
}
