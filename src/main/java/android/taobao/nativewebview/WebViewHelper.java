package android.taobao.nativewebview;

import android.taobao.connector.ConnectorHelper;

/**
 * Connector helper for a page download: requests the page's URL and hands its bytes back unparsed.
 */
public class WebViewHelper implements ConnectorHelper {

	private final String url;

	public WebViewHelper(String url) {
		this.url = url;
	}

	@Override
	public String getApiUrl() {
		return url;
	}

	@Override
	public Object syncPaser(byte[] data) {
		return data;
	}
}
