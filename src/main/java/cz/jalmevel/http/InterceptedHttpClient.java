/*
 * Downloads for the importer over Apache HttpClient: each get lets the interceptor choose the
 * address and adjust the request, runs it under connect and read time limits, shows the response
 * to the interceptor and returns status, length and body stream.
 */
package cz.jalmevel.http;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.importer.ImporterHttpClient;

/**
 * The HTTP client of the actions and the importer (Apache HttpClient), with an
 * {@link HttpInterceptor} applied to every request and response.
 */
public class InterceptedHttpClient implements ImporterHttpClient {

	/**
	 * 15 s to connect, then at most 30 s waiting for data between reads.
	 */
	private static final int CONNECT_TIMEOUT_MS = 15000;
	private static final int READ_TIMEOUT_MS = 30000;

	private final HttpInterceptor interceptor;
	private final HttpClient client;

	public InterceptedHttpClient(HttpInterceptor interceptor) {
		this.interceptor = interceptor;
		DefaultHttpClient defaultClient = new DefaultHttpClient();
		HttpParams params = defaultClient.getParams();
		HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT_MS);
		HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT_MS);
		this.client = defaultClient;
	}

	@Override
	public Response get(URL url) throws IOException {
		HttpGet get = new HttpGet(interceptor.interceptGetURI(url));
		interceptor.interceptGet(get);
		HttpResponse response = execute(get);
		HttpEntity entity = response.getEntity();
		// Without an entity the stream is null and the length -1; an entity of unknown length also
		// reports a negative length.
		InputStream content = entity != null ? entity.getContent() : null;
		return new Response(response.getStatusLine().getStatusCode(),
				entity != null ? entity.getContentLength() : -1, content);
	}

	private HttpResponse execute(HttpRequestBase request) throws IOException {
		// The interceptor sees every response, error statuses included, before get reads its body.
		HttpResponse response = client.execute(request);
		interceptor.interceptResponse(response);
		return response;
	}
}
