/*
 * Sends each android.util.Log call through one process-wide flag, which init sets from the
 * application's debuggable flag.
 */
package android.taobao.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Log of the app, written to logcat while logging is on: always before init, then only in a
 * debuggable build.
 */
public class TaoLog {

	/**
	 * Marked volatile, so a value set by init on one thread is seen by loggers on other threads.
	 * It starts true, so messages logged before init still appear.
	 */
	private static volatile boolean logStatus = true;

	public static void init(Context context) {
		// Without a context or application info, the flag stays as it was.
		if (context != null && context.getApplicationInfo() != null) {
			logStatus = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}
	}

	public static boolean getLogStatus() {
		return logStatus;
	}

	public static void Logv(String tag, String msg) {
		if (logStatus) {
			// String.valueOf passes the text "null" to Log for a null message instead of the null
			// itself.
			Log.v(tag, String.valueOf(msg));
		}
	}

	public static void Logd(String tag, String msg) {
		if (logStatus) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void Logi(String tag, String msg) {
		if (logStatus) {
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void Logw(String tag, String msg) {
		if (logStatus) {
			Log.w(tag, String.valueOf(msg));
		}
	}

	public static void Loge(String tag, String msg) {
		if (logStatus) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
