/*
 * Renders one review: reviewer name, date, quoted title, a rating image and the review text with a
 * trailing read-more link. onViewCreated caches the five views and redraw fills them, so redraw
 * depends on onViewCreated having run first.
 */
package com.elvelix.staticwidgets;

import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

public class ReviewWidget extends StaticWidget {
	private final String name;
	private final String title;
	private final String text;
	private final String url;
	private final String date;
	/**
	 * This is a boxed Float that is unboxed in each comparison in redraw, so it must not be null
	 * there.
	 */
	private final Float rating;
	private TextView textName;
	private TextView textTitle;
	private TextView textDate;
	private TextView textText;
	private ImageView imageRating;

	public ReviewWidget(String name, String title, String text, String url, String date, Float rating) {
		this.name = name;
		this.title = title;
		this.text = text;
		this.url = url;
		this.date = date;
		this.rating = rating;
	}

	@Override
	public void onViewCreated() {
		super.onViewCreated();
		textName = (TextView) VisualUtils.assignViewById(view, R.id.widget_review_name);
		textTitle = (TextView) VisualUtils.assignViewById(view, R.id.widget_review_title);
		textDate = (TextView) VisualUtils.assignViewById(view, R.id.widget_review_date);
		textText = (TextView) VisualUtils.assignViewById(view, R.id.widget_review_text);
		imageRating = (ImageView) VisualUtils.assignViewById(view, R.id.widget_review_rating);
	}

	@Override
	public void redraw() {
		super.redraw();

		textName.setText(name);
		textDate.setText(date);
		textTitle.setText("\""+title+"\"");
		// The thresholds pick the highest whole step not above the rating. For example, 4.5 gives
		// tripadvisor_4, 5 or more gives tripadvisor_5, and anything below 1, including negative
		// values, gives tripadvisor_0.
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
		// text and url go into the markup unescaped, so tags in text are rendered rather than
		// shown. LinkMovementMethod makes the anchor respond to taps.
		String html = "";
		html += text;
		html += " <a href='" + url + "'>" + textText.getContext().getString(R.string.read_more) + "</a>";
		textText.setMovementMethod(LinkMovementMethod.getInstance());
		textText.setText(Html.fromHtml(html));
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_review;
	}
}
