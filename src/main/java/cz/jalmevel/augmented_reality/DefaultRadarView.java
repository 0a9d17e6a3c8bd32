/*
 * Inflates the radar layout into this view and hands out its parts: the radar container, the
 * seekbar with its surrounding frame, and the distance label.
 */
package cz.jalmevel.augmented_reality;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class DefaultRadarView extends LinearLayout {
	
	private SeekBar seekbar;
	private FrameLayout seekframe;
	private FrameLayout radar;
	private TextView distance;
	
	public DefaultRadarView(Context context) {
	    super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    inflater.inflate(R.layout.view_default_radar, this, true);
	    seekbar = (SeekBar)findViewById(R.id.view_default_radar_seekbar);
	    seekframe = (FrameLayout)findViewById(R.id.view_default_radar_seekframe);
	    radar = (FrameLayout)findViewById(R.id.view_default_radar_radar);
	    distance = (TextView)findViewById(R.id.view_default_radar_distance);
	}
	
	FrameLayout getRadar() {
		return radar;
	}
	
	SeekBar getSeekbar() {
		return seekbar;
	}
	
	FrameLayout getSeekFrame() {
		return seekframe;
	}
	
	/**
	 * Only public getter; the others are package-private, so code outside this package can reach
	 * just the distance label.
	 */
	public TextView getDistance() {
		return distance;
	}
}
