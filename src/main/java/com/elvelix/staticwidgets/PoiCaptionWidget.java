/*
 * Fills a point-of-interest caption layout with the name, distance and star score passed to the
 * constructor. Each redraw looks the five views up again in view and writes them. An empty
 * distance or star string hides that text together with its icon.
 */
package com.elvelix.staticwidgets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvelix.R;

import cz.jalmevel.widget.statics.StaticWidget;

import java.util.Locale;

public class PoiCaptionWidget extends StaticWidget{
	private final String name;
	private final String distance;
	private final String stars;

	public PoiCaptionWidget(String name, String distance, String stars) {
		this.name = name;
		this.distance = distance;
		this.stars = stars;
	}

	@Override
	public void redraw() {
		super.redraw();

		// Views are found on every redraw rather than cached, so no onViewCreated override is
		// needed.
		TextView textName = (TextView) view.findViewById(R.id.widget_poi_caption_name);
		TextView textDistance = (TextView) view.findViewById(R.id.widget_poi_caption_distance);
		TextView textStars = (TextView) view.findViewById(R.id.widget_poi_caption_stars);
		ImageView imageStars = (ImageView) view.findViewById(R.id.widget_poi_caption_ico_stars);
		ImageView imageDistance = (ImageView) view.findViewById(R.id.widget_poi_caption_ico_distance);

		textName.setText(name.toUpperCase(Locale.getDefault()));
		// distance and stars must not be null, since equals is called on them. With distance "2
		// km" the text reads "2 km " followed by the far_from_here string, and with stars "4.5" it
		// reads "4.5/5".
		if (distance.equals("")){
			textDistance.setVisibility(View.GONE);
			imageDistance.setVisibility(View.GONE);
		}
		else {
			textDistance.setVisibility(View.VISIBLE);
			imageDistance.setVisibility(View.VISIBLE);
			textDistance.setText(distance + " " + textDistance.getContext().getString(R.string.far_from_here));
		}
		if (stars.equals("")) {
			textStars.setVisibility(View.GONE);
			imageStars.setVisibility(View.GONE);
		}
		else {
			textStars.setVisibility(View.VISIBLE);
			imageStars.setVisibility(View.VISIBLE);
			textStars.setText(stars + "/5");
		}
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_poi_caption;
	}

}
