/*
 * Parses trimmed strings into int, long, double or float. Any exception, including a null string
 * or a value out of range for int or long, returns the caller's default.
 */
package com.cyrarex.util;

/**
 * 字符串转数字，格式不对时返回调用方给的默认值
 */
public class NumberUtil {

	public static int toInt(String value, int defaultValue) {
		try {
			// Example: " 42 " gives 42, while "4.2" gives the default.
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static long toLong(String value, long defaultValue) {
		try {
			return Long.parseLong(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static double toDouble(String value, double defaultValue) {
		try {
			return Double.parseDouble(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}

	public static float toFloat(String value, float defaultValue) {
		try {
			return Float.parseFloat(value.trim());
		} catch (Exception e) {
			return defaultValue;
		}
	}
}
