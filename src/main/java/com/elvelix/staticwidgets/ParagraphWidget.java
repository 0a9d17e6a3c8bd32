package com.elvelix.staticwidgets;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.WebViewActivity;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

/**
 * A short paragraph. When there is a full text, a "read more" line shows and a tap opens the full
 * text, as HTML, in WebViewActivity under the title.
 */
public class ParagraphWidget extends StaticWidget implements View.OnClickListener {
	private final String shortText;
	private final String fullText;
	private final String title;
	/**
	 * True when shortText is HTML (a raw perex), false when it is plain text already.
	 */
	private final boolean html;
	private TextView textView;
	private TextView moreView;

	public ParagraphWidget(String shortText, String fullText, String title, boolean html) {
		this.shortText = shortText;
		this.fullText = fullText;
		this.title = title;
		this.html = html;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		textView = (TextView) VisualUtils.assignViewById(view, R.id.widget_paragraph_text);
		moreView = (TextView) VisualUtils.assignViewById(view, R.id.widget_paragraph_more);
	}

	@Override
	public void redraw() {
		super.redraw();
		textView.setText(html ? Html.fromHtml(shortText).toString().trim() : shortText);
		boolean hasFullText = fullText != null && fullText.length() > 0;
		moreView.setVisibility(hasFullText ? View.VISIBLE : View.GONE);
		view.setOnClickListener(hasFullText ? this : null);
		view.setClickable(hasFullText);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_paragraph;
	}

	@Override
	public void onClick(View v) {
		v.getContext().startActivity(WebViewActivity.getIntent(v.getContext(), title, fullText));
	}
}
