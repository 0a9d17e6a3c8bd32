/*
 * Fetches the URLs in order through an intercepted client and stops at the first failure, dropping
 * any bodies already read; progress counts the URLs that are finished.
 */
package cz.jalmevel.action;

import cz.jalmevel.http.HttpInterceptor;
import cz.jalmevel.http.InterceptedHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.MalformedURLException;
import java.net.URL;

import org.importer.ImporterHttpClient;

/**
 * GETs each URL; on success the result's data holds the bodies (UTF-8 text), one per URL.
 */
public class GetAction extends Action {

	private final InterceptedHttpClient http;
	private final String[] urls;

	public GetAction(HttpInterceptor interceptor, String... urls) {
		this.http = new InterceptedHttpClient(interceptor);
		this.urls = urls;
	}

	@Override
	protected ActionResult run() {
		String[] bodies = new String[urls.length];
		for (int i = 0; i < urls.length; i++) {
			ImporterHttpClient.Response response = null;
			try {
				response = http.get(new URL(urls[i]));
				// Any status outside 2xx ends the action, e.g. 404 gives RESOURCE_NOT_FOUND and
				// 500 gives ERROR.
				if (response.getStatus() < 200 || response.getStatus() > 299) {
					return ActionResult.error(ActionResult.keyForHttpStatus(response.getStatus()),
							"HTTP " + response.getStatus() + " for " + urls[i]);
				}
				// A response without content is stored as an empty string, never as null.
				bodies[i] = response.getContent() != null ? read(response.getContent()) : "";
			} catch (MalformedURLException e) {
				return ActionResult.error(ActionResult.ERROR, e.toString());
			} catch (InterruptedIOException e) {
				return ActionResult.error(ActionResult.TIMEOUT, e.toString());
			} catch (IOException e) {
				return ActionResult.error(ActionResult.NO_CONNECTION, e.toString());
			} finally {
				// Also runs on the early returns, so each response is closed.
				if (response != null) {
					try {
						response.close();
					} catch (IOException e) {
						// the body has been read or the action failed already
					}
				}
			}
			// With three URLs this reports 1/3, 2/3, 3/3; a failing URL reports nothing.
			publishProgress(i + 1, urls.length);
		}
		return ActionResult.success(bodies);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		// Decoded only once all bytes are collected, so a character split between two buffer reads
		// stays intact.
		return out.toString("UTF-8");
	}
}
