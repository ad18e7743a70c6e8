package android.taobao.windvane.connect;

import java.util.Map;

/**
 * A GET request of the web container: URL, extra headers, and whether redirects are followed
 * (they are by default).
 */
public class HttpRequest {

	private final String url;
	private Map<String, String> headers;
	private boolean redirect = true;

	public HttpRequest(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setHeaders(Map<String, String> headers) {
		this.headers = headers;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setRedirect(boolean redirect) {
		this.redirect = redirect;
	}

	public boolean isRedirect() {
		return redirect;
	}
}
