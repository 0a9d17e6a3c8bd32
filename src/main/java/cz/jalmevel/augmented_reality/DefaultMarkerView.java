/*
 * Builds a pin-style marker from three stacked children: an icon, a connecting line and a
 * triangle, all inflated from a layout resource. setColor draws the icon bitmap (a circle sitting
 * on a downward triangle) and tints the line and triangle to match. Each setPosition overload
 * places the view in its parent so the icon's tip sits at (x, y). The longer one stretches the
 * line down to an info area at infoTop; the shorter collapses line and triangle. Both cast
 * getLayoutParams to FrameLayout.LayoutParams, so the view must already sit in a FrameLayout.
 */
package cz.jalmevel.augmented_reality;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DefaultMarkerView extends LinearLayout {
	
	private ImageView icon;
	private ImageView line;
	private ImageView triangle;
	
	public DefaultMarkerView(Context context) {
	    super(context);
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    // attachToRoot is true, so the children become this layout's own; the findViewById lookups
	    // below depend on that.
	    inflater.inflate(R.layout.view_default_marker, this, true);
	    line = (ImageView)findViewById(R.id.view_default_marker_line);
	    icon = (ImageView)findViewById(R.id.view_default_marker_icon);
	    triangle = (ImageView)findViewById(R.id.view_default_marker_triangle);
	}
	
	// position, line reaching down to the info at infoTop
	public void setPosition(int x, int y, float scale, int infoTop) {
		int markerWidth = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.default_marker_width) * scale);
		int markerHeight = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.default_marker_height) * scale);
		int triangleHeight = getContext().getResources().getDimensionPixelSize(R.dimen.default_info_triangle);
		// Centres the icon horizontally on x and puts its bottom edge at y. E.g. width 40, scale
		// 1.5 gives 60, and x 200 gives left 170.
		int left = x - markerWidth / 2;
		int top = y - markerHeight;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams(); 
		params.leftMargin = left;
		params.topMargin = top;
		// Reassigning the params asks for a new layout so the changed margins take effect.
		setLayoutParams(params);
		LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams)icon.getLayoutParams();
		iconParams.width = markerWidth;
		iconParams.height = markerHeight;
		icon.setLayoutParams(iconParams);
		LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams)line.getLayoutParams();
		// Line runs from the icon bottom (y) to the triangle's middle, plus one pixel of overlap.
		// E.g. y 100, infoTop 200, triangle 20: 200 - 100 - 10 + 1 = 91. Triangle height is not
		// scaled.
		lineParams.height = infoTop - top - markerHeight - triangleHeight / 2 + 1;
		line.setLayoutParams(lineParams);
		LinearLayout.LayoutParams triangleParams = (LinearLayout.LayoutParams)triangle.getLayoutParams();
		triangleParams.height = triangleHeight;
		triangle.setLayoutParams(triangleParams);
	}
	
	// position, no info
	public void setPosition(int x, int y, float scale) {
		int markerWidth = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.default_marker_width) * scale);
		int markerHeight = (int) (getContext().getResources().getDimensionPixelSize(R.dimen.default_marker_height) * scale);
		int left = x - markerWidth / 2;
		int top = y - markerHeight;
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)getLayoutParams(); 
		params.leftMargin = left;
		params.topMargin = top;
		LinearLayout.LayoutParams iconParams = (LinearLayout.LayoutParams)icon.getLayoutParams();
		iconParams.width = markerWidth;
		iconParams.height = markerHeight;
		icon.setLayoutParams(iconParams);
		LinearLayout.LayoutParams lineParams = (LinearLayout.LayoutParams)line.getLayoutParams();
		// Zero heights hide line and triangle, leaving only the icon.
		lineParams.height = 0;
		line.setLayoutParams(lineParams);
		LinearLayout.LayoutParams triangleParams = (LinearLayout.LayoutParams)triangle.getLayoutParams();
		triangleParams.height = 0;
		triangle.setLayoutParams(triangleParams);
	}
	
	// set drawable
	public void setColor(int color) {
    	// The bitmap is drawn at unscaled size; setPosition later resizes the icon view. Its
    	// height is 4/3 of width so the triangle tip can extend below the circle.
    	float width = getResources().getDimensionPixelSize(R.dimen.default_marker_height);
    	Bitmap bitmap = Bitmap.createBitmap((int)width, (int)(width * 4 / 3), Bitmap.Config.ARGB_8888);
	    Canvas canvas = new Canvas(bitmap);
	    Paint paint = new Paint();
	    paint.setAntiAlias(true);
	    paint.setColor(color);
	    Path path = new Path();
	    // triangle
	    path.moveTo(0, width * 6 / 10);
	    path.lineTo(width, width * 6 / 10);
	    path.lineTo(width / 2, width * 4 / 3);
	    path.lineTo(0, width * 6 / 10);
	    path.close();
	    canvas.drawPath(path, paint);
	    // circle
	    canvas.drawCircle(width / 2, width / 2, width / 2, paint);
		icon.setImageBitmap(bitmap);
		line.setBackgroundColor(color);
		// Keeps only the RGB bytes of the colour; the fixed alpha 200 below replaces the original
		// alpha, so the triangle is partly see-through.
		int red = (color >> 16) & 0xFF;
		int green = (color >> 8) & 0xFF;
		int blue = (color >> 0) & 0xFF;
		int alpha = 200;
		int triangleColor = Color.argb(alpha, red, green, blue);
		triangle.setColorFilter(triangleColor);
	}
}
