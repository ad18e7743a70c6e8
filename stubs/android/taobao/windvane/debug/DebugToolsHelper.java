/* Stand-in for the web container's debug-tool bridge (outside SDK, monitoring): no debug tool is
 * attached, so page status and cache counters are only logged when DEBUG is on. */
package android.taobao.windvane.debug;

import android.content.Context;
import android.util.Log;

public class DebugToolsHelper {

	public static boolean DEBUG = false;

	private static final String TAG = "WVDebug";

	public static void sendStatusMsg(Context context, String url, int status, String desc, long time) {
		if (DEBUG) {
			Log.d(TAG, "status " + status + " " + url + " " + desc);
		}
	}

	public static void sendCacheMsg(Context context) {
	}

	public static void putCacheCounter(String key, long value) {
		if (DEBUG) {
			Log.d(TAG, "counter " + key + " +" + value);
		}
	}
}
