/* Stand-in for the web container's device-id helper (outside SDK): hands on to the app's own
 * android.taobao.util.PhoneInfo. */
package android.taobao.windvane.util;

import android.content.Context;

public class PhoneInfo {

	public static String getImei(Context context) {
		return android.taobao.util.PhoneInfo.getImei(context);
	}

	public static String getImsi(Context context) {
		return android.taobao.util.PhoneInfo.getImsi(context);
	}
}
