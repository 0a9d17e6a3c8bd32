/*
 * Draws one coloured dot on the radar. setColor recolours the inner frame's background, which must
 * be a GradientDrawable for the cast to work. setPosition places and sizes the dot through
 * FrameLayout margins, so a FrameLayout parent is required.
 */
package cz.jalmevel.augmented_reality;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class DefaultRadarPointView extends FrameLayout {

	private FrameLayout frame;
			
	public DefaultRadarPointView(Context context) {
	    super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.view_default_radar_point, this);
	    frame = (FrameLayout)findViewById(R.id.view_default_point_frame);
	}
	
	public void setColor(int color) {
		GradientDrawable drawable = (GradientDrawable)frame.getBackground();
		drawable.setColor(color);		
	}
	
	public void setPosition(float x, float y) {
		int radarSize = getContext().getResources().getDimensionPixelSize(R.dimen.default_radar);
		int pointSize = getContext().getResources().getDimensionPixelSize(R.dimen.default_radar_point);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams();
		// Maps x so that -1 centres the dot on the radar's left edge, 0 at the middle and 1 at the
		// right edge. E.g. radar 200, point 10, x 0.5 gives 100 + 50 - 5 = 145.
		params.leftMargin = (int)(radarSize / 2 + radarSize * x / 2 - pointSize / 2);
		params.topMargin = (int)(radarSize / 2 + radarSize * y / 2 - pointSize / 2);
		params.width = pointSize;
		params.height = pointSize;
		setLayoutParams(params);
	}
}
