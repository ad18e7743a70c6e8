package com.taobao.mtop.components.util;

/**
 * String helpers of the components.
 */
public class TBStringUtils {

	public static boolean isEmpty(String text) {
		return text == null || text.length() == 0;
	}
}
