package com.elvelix.utils;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.elvelix.R;

/**
 * View helpers: finding views, hiding the action bar icon and drawing a count badge on an icon.
 */
public class VisualUtils {

	private final View root;

	/**
	 * For repeated look-ups under one root view.
	 */
	public VisualUtils(View root) {
		this.root = root;
	}

	public View assignViewById(int id) {
		return assignViewById(root, id);
	}

	public static View assignViewById(View root, int id) {
		return root.findViewById(id);
	}

	/**
	 * Replaces the action bar icon with a transparent one.
	 */
	public static void setNoIcon(Activity activity) {
		ActionBar actionBar = activity.getActionBar();
		if (actionBar != null)
			actionBar.setIcon(new ColorDrawable(Color.TRANSPARENT));
	}

	public static void setNoIcon(Fragment fragment) {
		setNoIcon(fragment.getActivity());
	}

	/**
	 * Draws the count as a badge into the layer R.id.ic_badge of the icon.
	 */
	public static void setBadgeCount(Context context, LayerDrawable icon, String count) {
		icon.mutate();
		BadgeDrawable badge = new BadgeDrawable(context, count);
		icon.setDrawableByLayerId(R.id.ic_badge, badge);
		icon.invalidateSelf();
	}

	/**
	 * A red circle with the count in white, in the top right corner of its bounds.
	 */
	private static class BadgeDrawable extends Drawable {

		private final String count;
		private final Paint badgePaint;
		private final Paint textPaint;
		private final Rect textRect = new Rect();

		BadgeDrawable(Context context, String count) {
			this.count = count;

			badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			badgePaint.setColor(Color.RED);
			badgePaint.setStyle(Paint.Style.FILL);

			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setColor(Color.WHITE);
			textPaint.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
			textPaint.setTextSize(context.getResources().getDimension(R.dimen.badge_text_size));
			textPaint.setTextAlign(Paint.Align.CENTER);
		}

		@Override
		public void draw(Canvas canvas) {
			if (count == null || count.length() == 0)
				return;
			Rect bounds = getBounds();
			float width = bounds.right - bounds.left;
			float height = bounds.bottom - bounds.top;

			// The circle's radius is a quarter of the smaller side, centred in the top right quarter.
			float radius = Math.min(width, height) / 4f;
			float centerX = bounds.right - radius - 1;
			float centerY = bounds.top + radius + 1;
			canvas.drawCircle(centerX, centerY, radius, badgePaint);

			textPaint.getTextBounds(count, 0, count.length(), textRect);
			float textHeight = textRect.bottom - textRect.top;
			canvas.drawText(count, centerX, centerY + textHeight / 2f, textPaint);
		}

		@Override
		public void setAlpha(int alpha) {
			badgePaint.setAlpha(alpha);
			textPaint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			badgePaint.setColorFilter(cf);
			textPaint.setColorFilter(cf);
		}

		@Override
		public int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}
	}
}
