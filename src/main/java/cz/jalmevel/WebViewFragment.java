package cz.jalmevel;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cz.jalmevel.util.BundleUtils;
import cz.garletra.R;

/**
 * Class wrapping web view into fragment
 */
public class WebViewFragment extends Fragment {

    private static final String PARAM_CONTENT = "PARAM_CONTENT";
    private static final String PARAM_CONTENT_TYPE = "PARAM_CONTENT_TYPE";
    public static final int CONTENT_TYPE_URL = 1;
    public static final int CONTENT_TYPE_HTML = 2;
    public static final int CONTENT_TYPE_TEXT = 3;

    @SuppressWarnings("unused")
    private String content;

    protected WebView webInfo;

    /**
     * Factory
     * @param content URL, HTML or plain text to display
     * @param contentType one from CONTENT_TYPE_URL, CONTENT_TYPE_HTML, CONTENT_TYPE_TEXT
     * @return new fragment with the given arguments
     */
    public static WebViewFragment newInstance(String content, int contentType) {
        // Content goes into the arguments bundle because the system keeps arguments when it
        // recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putString(PARAM_CONTENT, content);
        bundle.putInt(PARAM_CONTENT_TYPE, contentType);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so getView() returns the inflated simple_webview layout.
        // Until webInfo is set, the set* methods do nothing.
        webInfo = (WebView) getView().findViewById(R.id.webview);

        // With a missing or unknown content type, nothing is loaded and the view stays empty.
        Integer contentType = BundleUtils.getInteger(getArguments(), PARAM_CONTENT_TYPE);
        String content = BundleUtils.getString(getArguments(), PARAM_CONTENT);
        if (contentType != null) {
            if (contentType == CONTENT_TYPE_HTML) {
                setWebViewHtml(content);
            } else if (contentType == CONTENT_TYPE_TEXT) {
                setWebViewText(content);
            } else if (contentType == CONTENT_TYPE_URL) {
                setWebViewURL(content);
            }
        }
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.simple_webview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @SuppressLint("NewApi")
    public void setWebViewText(String text) {
        // The text is inserted as it is, so any markup characters in it are read as HTML. The
        // wrapper only removes margins and sets a 16pt font.
        String htmlBegin = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><body style='padding: 0px; margin: 0px; font-size: 16pt'><head></head>";
        String htmlEnd = "</body>";
        String htmlText = htmlBegin + text + htmlEnd;
        setWebViewHtml(htmlText);
    }

    @SuppressLint("NewApi")
    public void setWebViewHtml(String htmlText) {
        if (webInfo != null) {
            // setLayerType exists only from API 11 (Honeycomb), so older devices skip it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webInfo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // The charset is given in both the MIME type and the encoding argument, so non-ASCII
            // text is read as UTF-8. Loaded with a base URL, the text is taken as it is, so '#'
            // and '%' are not read as URL escapes.
            webInfo.loadDataWithBaseURL(null, htmlText, "text/html; charset=utf-8", "utf-8", null);
        }
    }

    @SuppressLint("NewApi")
    public void setWebViewURL(String url) {
        if (webInfo != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webInfo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            webInfo.loadUrl(url);
            // The container shows through wherever the page paints no background.
            webInfo.setBackgroundColor(Color.TRANSPARENT);
            // Focus moves into the web view so that key and d-pad navigation reach the page.
            webInfo.requestFocus(View.FOCUS_DOWN);
        }
    }
}
