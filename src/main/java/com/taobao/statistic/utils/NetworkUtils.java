package com.taobao.statistic.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * The access type and its subtype: {"Wi-Fi", "Unknown"}, {"2G/3G", the APN such as "3GNET"},
	 * or {"Unknown", "Unknown"} when offline or on another network.
	 */
	public static String[] getNetworkState(Context context) {
		String[] state = new String[] { "Unknown", "Unknown" };
		NetworkInfo info = getActiveNetworkInfo(context);
		if (info != null && info.isConnected()) {
			if (info.getType() == ConnectivityManager.TYPE_WIFI) {
				state[0] = "Wi-Fi";
			} else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
				state[0] = "2G/3G";
				if (!StringUtils.isEmpty(info.getExtraInfo())) {
					state[1] = info.getExtraInfo().toUpperCase();
				}
			}
		}
		return state;
	}

	public static boolean isConnectInternet(Context context) {
		NetworkInfo info = getActiveNetworkInfo(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo getActiveNetworkInfo(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}
}
