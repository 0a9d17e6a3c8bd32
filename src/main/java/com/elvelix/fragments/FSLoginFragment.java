/*
 * Runs the Foursquare OAuth token login in a WebView. onViewCreated loads the authenticate URL
 * with the client id and a custom-scheme redirect. The WebViewClient checks every page start: a
 * redirect URL containing "=" yields the token, which is stored through FSHelper before the
 * activity finishes with RESULT_OK. Other pages show a loading dialog that onPageFinished
 * dismisses.
 */
package com.elvelix.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elvelix.Application;
import com.elvelix.R;
import com.elvelix.components.LoadingDialog;
import com.elvelix.utils.FSHelper;
import com.google.android.gms.analytics.HitBuilders;

public class FSLoginFragment extends BaseFragment
{
	private WebView web;
	/**
	 * Must equal the redirect_uri sent in the URL, since onPageStarted recognises the callback by
	 * this prefix.
	 */
	private static final String REDIRECT_URL = "cztfoursquareauth://oauth";

	LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(getActivity());

		Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel("Foursquare login").build());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{

		View rootView = inflater.inflate(R.layout.fragment_fs_login, container, false);
		web = (WebView) rootView.findViewById(R.id.fragment_fs_login_web);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		String url = "https://foursquare.com/oauth2/authenticate?client_id=" + getString(R.string.fs_client_id) + "&response_type=token&redirect_uri=" + REDIRECT_URL;
		web.loadUrl(url);
		web.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(final WebView view, String url, final Bitmap favicon)
			{
				if (url.startsWith(REDIRECT_URL) && url.indexOf("=") > -1)
				{
					String token = url.substring(url.indexOf("=") + 1);
					FSHelper.setToken(token);
					Toast.makeText(getActivity(), R.string.success, Toast.LENGTH_LONG).show();
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
				else
				{
					Log.i("FS url", url);
					loadingDialog.show();
					super.onPageStarted(view, url, favicon);
				}
			}

			// dismiss after load page is finished
			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				loadingDialog.dismiss();
			}
		});
	}

}
