/*
 * Shows a non-cancelable progress dialog whose layout holds an image that spins without end.
 * onCreate inflates the layout and then calls init, which finds the image and starts the spin, so
 * init needs rootView to be set already. A delayed task dismisses the dialog after 10 seconds, and
 * both that task and show first check the static CityWeatherActivity.isDestroyed flag. Pressing
 * back stops the spin, finishes the owner activity given to the constructor, and closes the
 * dialog.
 */
package cz.jalmevel.weatherlib.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cz.jalmevel.weatherlib.CityWeatherActivity;
import cz.jalmevel.weatherlib.R;

public class LoadingDialog extends ProgressDialog
{
	private ImageView circle;
	private View rootView;
	private RotateAnimation anim;
	private Activity mOwner;

	private Handler mHandler = new Handler();

	public LoadingDialog(Context context, Activity owner)
	{
		super(context, themeInt());
		mOwner = owner;
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		rootView = getLayoutInflater().inflate(R.layout.dialog_loading, null);
		setContentView(rootView);
		init(getContext());
		mHandler = new Handler();
		// Close the dialog automatically after 10 seconds
		mHandler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				if (!CityWeatherActivity.isDestroyed)
				{
					dismiss();
				}
			}
		}, 10000);

	}

	public Activity getParentActivity()
	{
		return mOwner;
	}

	public static int themeInt()
	{
		return R.style.customLoadingDialogTheme;
	}

	@Override
	public void show()
	{
		if (!CityWeatherActivity.isDestroyed)
		{
			super.show();
		}
	}

	public void init(Context con)
	{
		setMessage(con.getString(R.string.loading_dialog_text));
		// The dialog is not cancelable, so super.onBackPressed does not close it; onBackPressed
		// below dismisses and cancels it explicitly instead.
		setCancelable(false);
		circle = (ImageView) rootView.findViewById(R.id.dialog_loading_busy_imageview);
		startAnimation();
	}

	private void startAnimation()
	{
		// The pivot sits at half the image's own width and height, so it turns about its centre:
		// one linear turn every 1500 ms, restarting until onBackPressed cancels it.
		anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setInterpolator(new LinearInterpolator());
		anim.setDuration(1500);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setRepeatMode(Animation.RESTART);
		circle.startAnimation(anim);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		if (anim != null)
		{
			anim.cancel();
		}
		getParentActivity().finish();
		dismiss();
		cancel();
	}
}
