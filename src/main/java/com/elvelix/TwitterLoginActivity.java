package com.elvelix;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Twitter sign-in in a WebView. It opens the authentication URL and watches for the OAuth
 * callback: a URL with "oauth_verifier=" finishes with RESULT_OK and the verifier in the extra
 * "verifier"; a denial ("denied=") or Back finishes cancelled.
 */
public class TwitterLoginActivity extends BaseActivity {

    private static final String EXTRA_AUTH_URL = "auth_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_twitter_login);

        getActionBar().setIcon(new ColorDrawable(Color.TRANSPARENT));
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.share_twitter);

        WebView web = (WebView) findViewById(R.id.activity_twitter_login_webview);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleCallback(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                handleCallback(url);
            }
        });
        web.loadUrl(getIntent().getStringExtra(EXTRA_AUTH_URL));
    }

    /**
     * Finishes the screen when url is the OAuth callback; returns whether it was.
     */
    private boolean handleCallback(String url) {
        if (url.contains("oauth_verifier=")) {
            Intent data = new Intent();
            data.putExtra("verifier", Uri.parse(url).getQueryParameter("oauth_verifier"));
            setResult(RESULT_OK, data);
            finish();
            return true;
        }
        if (url.contains("denied=")) {
            setResult(RESULT_CANCELED);
            finish();
            return true;
        }
        return false;
    }

    public static Intent getIntent(Context ctx, String authUrl) {
        Intent intent = new Intent(ctx, TwitterLoginActivity.class);
        intent.putExtra(EXTRA_AUTH_URL, authUrl);
        return intent;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up cancels the login like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
