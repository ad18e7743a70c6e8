/*
 * Reads device identifiers from the telephony and settings services and turns an empty result or
 * an exception into "-". getPhysicalDeviceID prefers the IMEI and falls back to the Android ID.
 */
package com.taobao.statistic.utils;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Device identifiers; "-" where one cannot be read (no permission, no SIM).
 */
public class PhoneInfo {

	public static String getImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imei = tm.getDeviceId();
			return StringUtils.isEmpty(imei) ? "-" : imei;
		} catch (Exception e) {
			return "-";
		}
	}

	public static String getImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = tm.getSubscriberId();
			return StringUtils.isEmpty(imsi) ? "-" : imsi;
		} catch (Exception e) {
			return "-";
		}
	}

	/**
	 * The IMEI, or the Android ID where there is none.
	 */
	public static String getPhysicalDeviceID(Context context) {
		String imei = getImei(context);
		// getImei never returns null or empty, so "-" is its only sign that no IMEI was read.
		if (!imei.equals("-")) {
			return imei;
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return StringUtils.isEmpty(androidId) ? "-" : androidId;
	}
}
