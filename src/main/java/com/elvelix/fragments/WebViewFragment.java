/*
 * Shows an HTML string in a WebView. newInstance stores the HTML in the arguments.
 * onActivityCreated finds the WebView, installs a LinkWebViewClient and loads the HTML, resolving
 * relative URLs against the app's raw resources.
 */
package com.elvelix.fragments;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.elvelix.Application;
import com.elvelix.R;
import com.google.android.gms.analytics.HitBuilders;

import cz.jalmevel.util.LinkWebViewClient;

public class WebViewFragment extends Fragment 
    {   
    /**
     * This stays null until onActivityCreated, and setWebViewHtml does nothing while it is null.
     */
    WebView webInfo;

    @Override
    public void onCreate(Bundle savedInstanceState)
        {
        super.onCreate(savedInstanceState);

        Application.App.getTracker().send(new HitBuilders.EventBuilder().setLabel ( "WebView" ).build() );
        }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
        {
        return inflater.inflate(R.layout.fragment_web_view,container, false);
        }

    @SuppressLint("NewApi")
    public void setWebViewHtml ( String htmlData )
        {
        if ( webInfo != null )
            {
            // Software rendering is forced from Honeycomb on. Earlier versions lack setLayerType,
            // hence the version check and the NewApi suppression.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
                {
                webInfo.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
            
            // The base URL makes relative references in the HTML, such as images or styles, load
            // from res/raw.
            webInfo.loadDataWithBaseURL ( "file:///android_res/raw/", htmlData, "text/html", "utf-8", null );
            }
        }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) 
        {
        super.onActivityCreated(savedInstanceState);
        webInfo = ( WebView ) getView().findViewById ( R.id.fragment_web_view_webview );
        webInfo.setWebViewClient(new LinkWebViewClient());


        // The HTML is loaded into every new view, also when state is being restored: the WebView
        // keeps no loaded data of its own.
        String html = getArguments ().getString ( "html" );
        setWebViewHtml( html );
        }

    public static WebViewFragment newInstance ( String html )
        {
        WebViewFragment fragment = new WebViewFragment();
        Bundle arguments = new Bundle();
        // The key has to match the one read in onActivityCreated.
        arguments.putString ( "html", html );
        fragment.setArguments ( arguments );
        return fragment;
        }
    }
