package android.taobao.nativewebview;

import java.util.Map;

/**
 * Told when a page or resource download ends: its bytes (null on failure), the header map that
 * carries the response's fields (url, content-type, response-code ...), and the token of the request.
 */
public interface WebListener {
	void callback(byte[] data, Map<String, String> header, int token);
}
