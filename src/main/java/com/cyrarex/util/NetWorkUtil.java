/*
 * Reads the active network from ConnectivityManager on each call. isNetworkAvailable uses the
 * caller's Context, and the other methods use TaoApplication.context. With no active network or no
 * service they report not available, not wifi, -1 or "none".
 */
package com.cyrarex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.taobao.tao.TaoApplication;

/**
 * 网络状态
 */
public class NetWorkUtil {

	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getActiveNetwork(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi() {
		NetworkInfo info = getActiveNetwork(TaoApplication.context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** 网络类型：-1 无网络，其余为 ConnectivityManager.TYPE_* */
	public static int getNetworkType() {
		NetworkInfo info = getActiveNetwork(TaoApplication.context);
		return info == null ? -1 : info.getType();
	}

	public static String getNetworkTypeName() {
		NetworkInfo info = getActiveNetwork(TaoApplication.context);
		if (info == null) {
			return "none";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "wifi";
		}
		String sub = info.getSubtypeName();
		// A non-wifi network reports its subtype name, such as "LTE". When that name is empty, the
		// type name is used instead.
		return sub == null || sub.length() == 0 ? info.getTypeName() : sub;
	}
}
