/*
 * Routes the weather screens' connectivity check to NetworkUtils.isOnline and reports a missing
 * connection as a long toast.
 */
package cz.jalmevel.weatherlib.utils;

import android.content.Context;
import android.widget.Toast;

import cz.jalmevel.util.NetworkUtils;

/**
 * Network state checks for the weather screens.
 */
public class InternetConnectionMonitor
{
	public static boolean isNetworkConnected(Context ctx)
	{
		return NetworkUtils.isOnline(ctx);
	}

	public static void showNoNetworkError(Context ctx)
	{
		Toast.makeText(ctx, com.elvelix.R.string.no_network_error, Toast.LENGTH_LONG).show();
	}
}
