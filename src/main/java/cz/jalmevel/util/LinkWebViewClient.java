package cz.jalmevel.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elvelix.R;

/**
 * A WebViewClient that keeps the page and opens every link the user follows outside the WebView:
 * web addresses in the browser, mailto: and tel: links in their apps.
 */
public class LinkWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Context context = view.getContext();
		Uri uri = Uri.parse(url);
		String action = Intent.ACTION_VIEW;
		if ("mailto".equalsIgnoreCase(uri.getScheme()))
			action = Intent.ACTION_SENDTO;
		else if ("tel".equalsIgnoreCase(uri.getScheme()))
			action = Intent.ACTION_DIAL;
		Intent intent = new Intent(action, uri);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, R.string.link_no_app, Toast.LENGTH_SHORT).show();
		}
		return true;
	}
}
