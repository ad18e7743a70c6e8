package android.taobao.windvane.connect;

import java.util.HashMap;
import java.util.Map;

/**
 * A finished request: HTTP code (-1 when no answer came), headers with lower-case names, and body.
 */
public class HttpResponse {

	private int httpCode = -1;
	private final Map<String, String> headers = new HashMap<String, String>();
	private byte[] data;

	public int getHttpCode() {
		return httpCode;
	}

	public void setHttpCode(int httpCode) {
		this.httpCode = httpCode;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
