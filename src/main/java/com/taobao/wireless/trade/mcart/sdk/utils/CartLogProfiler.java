package com.taobao.wireless.trade.mcart.sdk.utils;

import android.util.Log;

/** The cart's log, to the Android log under the tag "mcart". */
public class CartLogProfiler {
	private static final String TAG = "mcart";

	public static void d(String module, String msg) {
		Log.d(TAG, module + ": " + msg);
	}

	public static void e(String module, String msg) {
		Log.e(TAG, module + ": " + msg);
	}

	public static void e(String module, String point, String msg) {
		Log.e(TAG, module + "." + point + ": " + msg);
	}
}
