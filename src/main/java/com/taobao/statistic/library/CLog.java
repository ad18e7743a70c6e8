package com.taobao.statistic.library;

import com.taobao.statistic.ECLog;

/**
 * Log of the library classes; follows the switches of ECLog.
 */
public class CLog {

	public static void i(String tag, String msg) {
		ECLog.i(tag, msg);
	}
}
