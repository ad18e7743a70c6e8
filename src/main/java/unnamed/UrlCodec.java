package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * URL-encodes text for storing and passing keywords and prices in URLs.
 */
public class UrlCodec {

	/** The text URL-encoded in the given charset; an unknown charset leaves it as it is. */
	public static String encode(String text, String charset) {
		try {
			return URLEncoder.encode(text, charset);
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
}
