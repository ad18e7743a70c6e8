/* Stand-in for the SPDY library's log helper (outside SDK): writes to android.util.Log when enabled. */
package com.spdu.util;

import android.util.Log;

public class spduLog {

	private static boolean enabled;

	public static void enableLog(boolean enable) {
		enabled = enable;
	}

	public static void Logd(String tag, String msg) {
		if (enabled) {
			Log.d(tag, msg);
		}
	}
}
