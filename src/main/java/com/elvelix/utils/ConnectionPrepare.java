/*
 * Gates a download on connectivity from within the constructor: on a connection is3GOnly reports,
 * the user must confirm a big download first; when otherwise online it proceeds at once; offline
 * it shows the no-network toast.
 */
package com.elvelix.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.elvelix.R;

import cz.jalmevel.util.NetworkUtils;

public class ConnectionPrepare {

	ConnectionPrepareListener listener;

	public ConnectionPrepare(Context context, ConnectionPrepareListener positiveListener)
	{
		if (NetworkUtils.is3GOnly(context)){
			new AlertDialog.Builder(context).setTitle(R.string.download).setMessage(R.string.big_data_download)
					.setNegativeButton(R.string.cancel, null)
					.setPositiveButton(R.string.download, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Cancel has no listener, so declining calls nothing at all.
							positiveListener.onPositive();
						}
					}).show();
		} else if (NetworkUtils.isOnline(context)) {
			positiveListener.onPositive();
		} else {
			DataUtils.showNoNetworkError(context);
		}
	}

	public interface ConnectionPrepareListener {
		void onPositive();
	}

}
