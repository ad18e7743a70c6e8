package android.taobao.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes a query value in the given charset; null reads as empty, and an unknown charset falls back
 * to UTF-8.
 */
public class MyUrlEncoder {

	public static String encod(String value, String charset) {
		if (value == null) {
			return "";
		}
		try {
			return URLEncoder.encode(value, charset);
		} catch (UnsupportedEncodingException e) {
			try {
				return URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e2) {
				return value;
			}
		}
	}
}
