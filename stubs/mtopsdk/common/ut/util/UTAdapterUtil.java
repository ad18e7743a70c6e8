/* Stand-in for the gateway SDK's statistics adapter (outside SDK, analytics): hands each commit to the
 * callback the app registered, if any. */
package mtopsdk.common.ut.util;

import java.util.Map;

import mtopsdk.common.ut.UTCallback;

public class UTAdapterUtil {

	private static UTCallback utCallback;

	public static void setUtCallback(UTCallback callback) {
		utCallback = callback;
	}

	public static void commit(int eventId, Object arg1, Object arg2, Object arg3) {
		commit(eventId, arg1, arg2, arg3, null);
	}

	public static void commit(int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
		UTCallback callback = utCallback;
		if (callback != null) {
			callback.onCommit(eventId, String.valueOf(arg1), String.valueOf(arg2), String.valueOf(arg3), args);
		}
	}

	public static String getCommitInfo(int eventId, Object arg1, Object arg2, Object arg3, Map<String, String> args) {
		return "eventId=" + eventId + ",arg1=" + arg1 + ",arg2=" + arg2 + ",arg3=" + arg3 + ",args=" + args;
	}
}
