package com.elvelix.action;

import android.content.Context;
import android.util.Log;

import com.elvelix.Application;
import com.elvelix.R;

import cz.jalmevel.util.ScreenUtils;
import cz.jalmevel.util.StringUtils;

import java.net.MalformedURLException;
import java.net.URL;

import org.importer.DownloadFileInterceptor;
import org.importer.SyncObject;

public class ImageDownloadInterceptor implements DownloadFileInterceptor {

	private static final String TAG = ImageDownloadInterceptor.class.getSimpleName();
	
	/**
	 * Only "thumbnailPath" and "imagePath" are rewritten, and key must be non-null. If the
	 * rewritten string is malformed, the original URL is returned after logging.
	 */
	@Override
	public URL intercept(SyncObject so, String key, String value, URL url) {
		if (key.equals("thumbnailPath")) {
			try {
				url = new URL(replaceThumbnailUrl(url.toString()));			
			} catch (MalformedURLException e) {
				Log.e(TAG, "Error while transforming url", e);
			}				
		} else if (key.equals("imagePath")) {
			try {
				url = new URL(replaceImagePath(url.toString()));
			} catch (MalformedURLException e) {
				Log.e(TAG, "Error while transforming url", e);
			}
		}
		
		return url;
	}

	/**
	 * Helper method adds the dynamic math to get width from map thumbnail dimension template.
	 * 
	 * @param url
	 * @return path with width parameters for map.
	 */
	public static String replaceThumbnailUrl(String url) {
		if (StringUtils.isNotEmpty(url)) {
			Context context = Application.App.getContext();
			int width = context.getResources().getDimensionPixelSize(R.dimen.map_preview_size);
			// Height is always 0. With a 200 px dimension, "w={width}&h={height}" becomes
			// "w=200&h=0".
			int height = 0;
			if (url.contains("{width}"))
				url = url.replaceAll("\\{width\\}", String.valueOf(width));
	
			if (url.contains("{height}"))
				url = url.replaceAll("\\{height\\}", String.valueOf(height));
		}
		
		return url;
	}
	
	/**
	 * Helper method fills the width template with the smaller screen dimension.
	 * 
	 * @param url
	 * @return path with width parameters for the screen.
	 */
	public static String replaceImagePath(String url) {
		if (StringUtils.isNotEmpty(url)) {
			Context context = Application.App.getContext();
			// Using the smaller screen side keeps the image width within the screen in either
			// orientation.
			int width = ScreenUtils.getScreenMinSize(context);
			int height = 0;
			if (url.contains("{width}"))
				url = url.replaceAll("\\{width\\}", String.valueOf(width));
	
			if (url.contains("{height}"))
				url = url.replaceAll("\\{height\\}", String.valueOf(height));
		}
		
		return url;
	}
	
}
