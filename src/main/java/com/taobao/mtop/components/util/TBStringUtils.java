package com.taobao.mtop.components.util;

/**
 * String helpers of the components.
 */
public class TBStringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
