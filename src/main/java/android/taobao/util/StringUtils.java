package android.taobao.util;

public class StringUtils {

	/**
	 * null or of length 0.
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
