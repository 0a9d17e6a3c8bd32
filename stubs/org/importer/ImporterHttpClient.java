// Stand-in for the org.importer library (not served in any registry): the HTTP access the importer
// downloads through (cz.jalmevel.http.InterceptedHttpClient implements it).
package org.importer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public interface ImporterHttpClient {

	/** Sends a GET request for url; the caller reads and closes the response. */
	Response get(URL url) throws IOException;

	/** A received response: its status, the content's length (-1 if unknown) and the content. */
	class Response implements Closeable {

		private final int status;
		private final long contentLength;
		private final InputStream content;

		public Response(int status, long contentLength, InputStream content) {
			this.status = status;
			this.contentLength = contentLength;
			this.content = content;
		}

		public int getStatus() {
			return status;
		}

		public long getContentLength() {
			return contentLength;
		}

		/** The content, or null when the response has none. */
		public InputStream getContent() {
			return content;
		}

		@Override
		public void close() throws IOException {
			if (content != null) {
				content.close();
			}
		}
	}
}
