/*
 * Collects query parameters and appends them to a base URL in HashMap iteration order,
 * URL-encoding values as UTF-8 but leaving keys as they are.
 */
package android.taobao.apirequest;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求参数的集合，拼成请求的 URL：url?k1=v1&k2=v2（值做 URL 编码）。
 */
public class ApiRequest {

	protected HashMap<String, String> params = new HashMap<String, String>();

	/**
	 * A null key or value is dropped.
	 */
	public void addParams(String key, String value) {
		if (key != null && value != null) {
			params.put(key, value);
		}
	}

	public String generalRequestUrl(String url) {
		StringBuilder sb = new StringBuilder(url == null ? "" : url);
		// Only the first parameter may add '?', and only when the URL has none; e.g. "h/p?" plus
		// a=1 gives "h/p?a=1", while "h/p" plus a and b gives "h/p?a=1&b=2".
		boolean first = sb.indexOf("?") < 0;
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (first) {
				sb.append('?');
				first = false;
			} else if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
}
