/*
 * Sends the request's URL as a plain HttpURLConnection GET on the calling thread. It copies the
 * status code, headers and, for 2xx answers only, the body into an HttpResponse. An IOException at
 * any step leaves code -1, and the connection is disconnected in every case.
 */
package android.taobao.windvane.connect;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Runs an HttpRequest on the calling thread with HttpURLConnection.
 */
public class HttpConnector {

	/**
	 * 20 000 ms, used both for connecting and for each read, so a stalled server ends the call
	 * with an IOException and code -1 rather than blocking the thread for ever.
	 */
	private static final int TIMEOUT = 20000;

	/** The answer; a failed connection gives a response with code -1 and no data. */
	public HttpResponse syncConnect(HttpRequest request) {
		HttpResponse response = new HttpResponse();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setInstanceFollowRedirects(request.isRedirect());
			if (request.getHeaders() != null) {
				for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
					conn.setRequestProperty(header.getKey(), header.getValue());
				}
			}
			// getResponseCode sends the request and waits for the status line, so every header and
			// the redirect setting must be applied before it.
			int code = conn.getResponseCode();
			response.setHttpCode(code);
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				// HttpURLConnection lists the status line under a null key, which is skipped; of a
				// repeated header only the first value is kept, under a lower-case name
				// (Content-Type becomes content-type).
				if (header.getKey() != null && !header.getValue().isEmpty()) {
					response.getHeaders().put(header.getKey().toLowerCase(), header.getValue().get(0));
				}
			}
			// Only a 2xx answer has its body read; for any other code data stays null and just the
			// code and headers reach the caller.
			if (code >= 200 && code < 300) {
				InputStream in = conn.getInputStream();
				try {
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					int read;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					response.setData(out.toByteArray());
				} finally {
					in.close();
				}
			}
		} catch (IOException e) {
			// Also overwrites a code already stored, so a 200 whose body fails to read still comes
			// back as -1.
			response.setHttpCode(-1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return response;
	}
}
