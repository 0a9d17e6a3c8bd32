/*
 * A progress dialog that cannot be cancelled and shows a custom layout with an endlessly spinning
 * image. The constructor fixes the theme. onCreate inflates the layout, and init, which needs
 * rootView already set, finds the image and starts the rotation.
 */
package com.elvelix.components;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.elvelix.R;
import com.elvelix.utils.VisualUtils;

public class LoadingDialog extends ProgressDialog {

	private ImageView circle;
	private RotateAnimation anim;
	private View rootView;

	/**
	 * Main constructor. Use it to construct dialog.
	 *
	 * @param context activity context
	 */
	public LoadingDialog(Context context) {
		// themeInt must be static, because an instance method cannot be called in the arguments to
		// super.
		super(context,themeInt());
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No parent exists before setContentView, hence the null root and the lint suppression.
		rootView = getLayoutInflater().inflate(R.layout.dialog_loading,null);
		setContentView(rootView);
		init(getContext());
	}

	public static int themeInt() {
		return R.style.customLoadingDialogTheme;
	}

	/**
	 * This relies on rootView from onCreate, so it belongs after inflation.
	 */
	public void init(Context con) {
		setCancelable(false);
		circle = (ImageView) VisualUtils.assignViewById(rootView,R.id.dialog_loading_busy_imageview);
		startAnimation();
	}

	private void startAnimation() {
		// Pivots of 0.5 relative to the view spin the image about its center. It makes one full
		// turn every 1500 ms and restarts forever, at constant speed from the linear interpolator.
		anim = new RotateAnimation(0,360,Animation.RELATIVE_TO_SELF,0.5F,Animation.RELATIVE_TO_SELF,0.5F);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(1500);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.RESTART);
		circle.startAnimation(anim);
	}

}
