package com.talvetra.momo.sdk.utils;

/**
 * Byte helpers: a certificate is compared as its lower-case hex text.
 */
public class ByteUtils {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	public static String encode(byte[] bytes) {
		if (bytes == null) {
			return null;
		}
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			out[i * 2] = HEX[(bytes[i] >> 4) & 0x0f];
			out[i * 2 + 1] = HEX[bytes[i] & 0x0f];
		}
		return new String(out);
	}
}
