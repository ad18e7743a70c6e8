package com.taobao.statistic.utils;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * 32 lowercase hex digits of the MD5 of the text's UTF-8 bytes; "" if it cannot be made.
	 */
	public static String getMd5Hex(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder(32);
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
