/*
 * Wraps android.util.Base64: encoding writes one unbroken line (NO_WRAP), while decoding uses the
 * DEFAULT flags.
 */
package android.taobao.util;

/**
 * Base64（RFC 2045 字母表，不换行）。
 */
public class Base64 {

	public static byte[] encodeBase64(byte[] data) {
		return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
	}

	public static byte[] decodeBase64(byte[] data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
