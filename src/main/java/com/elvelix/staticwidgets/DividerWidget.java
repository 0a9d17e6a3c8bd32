package com.elvelix.staticwidgets;

import android.content.res.Resources;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

import cz.jalmevel.widget.statics.StaticWidget;

/**
 * Thin separator line in a colour.
 */
public class DividerWidget extends StaticWidget {
	/**
	 * Either a colour resource id (DetailPOIFragment passes android.R.color.darker_gray) or an
	 * ARGB value (SendFeedbackFragment): a value that names no colour resource is taken as ARGB.
	 */
	private final int color;

	public DividerWidget(int color) {
		this.color = color;
	}

	@Override
	public void redraw() {
		super.redraw();
		int argb = color;
		try {
			argb = view.getResources().getColor(color, null);
		} catch (Resources.NotFoundException e) {
			// not a resource id: an ARGB value
		}
		VisualUtils.assignViewById(view, R.id.widget_divider_view).setBackgroundColor(argb);
	}

	@Override
	public int getViewLayoutId() {
		return R.layout.widget_divider;
	}
}
