package com.syvedor.baseline;

import android.util.Log;

/**
 * The baseline probe's log: debug and warning lines only while isPrintLog is on; errors always.
 */
public class BaseLog {

	public static boolean isPrintLog = false;

	public static void Logd(String tag, String msg) {
		if (isPrintLog) {
			Log.d(tag, msg);
		}
	}

	public static void Logw(String tag, String msg) {
		if (isPrintLog) {
			Log.w(tag, msg);
		}
	}

	public static void Loge(String tag, String msg) {
		Log.e(tag, msg);
	}
}
