/* Stand-in for the gateway SDK's device-id helper (outside SDK): hands on to the app's own
 * android.taobao.util.PhoneInfo. */
package mtopsdk.xstate.util;

import android.content.Context;

public class PhoneInfo {

	public static String getImei(Context context) {
		return android.taobao.util.PhoneInfo.getImei(context);
	}

	public static String getImsi(Context context) {
		return android.taobao.util.PhoneInfo.getImsi(context);
	}
}
