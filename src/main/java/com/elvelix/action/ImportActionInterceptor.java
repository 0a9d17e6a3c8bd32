/*
 * The only real work of this HTTP hook is turning a GET URL into a URI through
 * replaceSliderImageSlides. That method returns its input unchanged, so responses, POSTs and
 * request objects all pass through untouched.
 */
package com.elvelix.action;

import cz.jalmevel.http.HttpInterceptor;
import cz.jalmevel.util.StringUtils;

import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpRequestBase;

public class ImportActionInterceptor implements HttpInterceptor {
	

	@Override
	public void interceptResponse(HttpResponse response) {

	}

	@Override
	public void interceptGet(HttpRequestBase http) {
	}

	@Override
	public URI interceptGetURI(URL url) {
		URI result = null;
		// A null URL yields a null URI. URI.create throws IllegalArgumentException for invalid
		// syntax, such as an unescaped space.
		if (url != null) {
			String out = replaceSliderImageSlides(url.toString());
			result = URI.create(out);
		}
		return result;
	}

	@Override
	public URI interceptPostURI(URI url) {
		return url;
	}

	@Override
	public void interceptPost(HttpRequestBase http, List<NameValuePair> params) {		
	}

	/**
	 * Hook for adjusting slider image urls; currently returns the url unchanged.
	 * 
	 * @param url
	 * @return the url.
	 */
	public static String replaceSliderImageSlides(String url) {
		if (StringUtils.isNotEmpty(url)) {
		}
						
		return url;
	}
}
