package com.taobao.statistic.core;

import android.util.Log;

/**
 * The engine's log: debug lines are written only in dev mode, warnings and errors always.
 */
public class Logger {

	private static boolean devMode = false;

	public static void setDevMode(boolean enabled) {
		devMode = enabled;
	}

	public static boolean isDevMode() {
		return devMode;
	}

	/**
	 * level: 0 error, 1 warning, 2 info, 3 debug.
	 */
	public static void log(int level, String tag, String msg) {
		if (level <= 0) {
			Log.e(tag, msg);
		} else if (level == 1) {
			Log.w(tag, msg);
		} else if (devMode) {
			Log.i(tag, msg);
		}
	}
}
