/*
 * Produces a request signature: the parameter map is flattened into sorted key=value text and
 * hashed with MD5.
 */
package android.taobao.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 用参数（含 appSecret）签名：按键排序的 key=value 以 & 连接后取 md5，小写十六进制；参数为空时返回 null。
 */
public class TaoApiSign {

	public static String getSign(Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return null;
		}
		StringBuilder text = new StringBuilder();
		// The TreeMap copy makes the result independent of the caller's map order; for example,
		// {b=2, a=1} becomes "a=1&b=2" before hashing.
		for (Map.Entry<String, String> entry : new TreeMap<String, String>(params).entrySet()) {
			if (text.length() > 0) {
				text.append('&');
			}
			text.append(entry.getKey()).append('=').append(entry.getValue());
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.toString().getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff keeps negative bytes from printing as ffffff.., and %02x pads each byte
				// to two characters, giving 32 in all.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}
}
