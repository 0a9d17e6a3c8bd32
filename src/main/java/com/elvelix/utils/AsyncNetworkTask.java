/*
 * Runs a caller-supplied job off the main thread while a loading dialog is shown, then reports
 * back to the same interface: onCodeRan when runCode returned true, onCodeFail otherwise, and
 * finally closes the dialog.
 */
package com.elvelix.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.elvelix.components.LoadingDialog;

public class AsyncNetworkTask extends AsyncTask<Void, Void, Boolean> {

	private final AsyncNetworkTaskInterface mTaskInterface;

	private final Context mContext;

	public AsyncNetworkTask(Context context, AsyncNetworkTaskInterface taskInterface) {
		mTaskInterface = taskInterface;
		mContext = context;
	}

	LoadingDialog loadingDialog;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		loadingDialog = new LoadingDialog(mContext);
		loadingDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return mTaskInterface.runCode();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// A null result counts as failure, and the null check avoids unboxing a null Boolean.
		if (result!=null&&result) {
			mTaskInterface.onCodeRan();
		} else {
			mTaskInterface.onCodeFail();
		}

		loadingDialog.dismiss();
	}

	public interface AsyncNetworkTaskInterface {

		public Boolean runCode();

		public void onCodeRan();

		public void onCodeFail();
	}

}
