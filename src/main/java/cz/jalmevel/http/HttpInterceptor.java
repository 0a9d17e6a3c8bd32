package cz.jalmevel.http;

import java.net.URI;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpRequestBase;

/**
 * Hooks of {@link InterceptedHttpClient}: they may rewrite the address of a request, change the
 * request (headers, parameters) before it is sent and look at each response.
 */
public interface HttpInterceptor {

	void interceptResponse(HttpResponse response);

	void interceptGet(HttpRequestBase http);

	/** The address to request for url. */
	URI interceptGetURI(URL url);

	URI interceptPostURI(URI url);

	void interceptPost(HttpRequestBase http, List<NameValuePair> params);
}
