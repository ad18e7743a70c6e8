/*
 * Each lookup asks a system service (telephony, Wi-Fi or settings) and turns any exception, such
 * as a missing permission or a null context, into null. getImei and getImsi then fall back to
 * storedId, which keeps one generated id per key in a private preferences file, so later calls
 * return the same value.
 */
package android.taobao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Random;

/**
 * 设备标识。getImei/getImsi 在系统不给出时用一个随机生成并保存下来的 15 位数字代替，因而不为 null；
 * getOriginal* 只给系统的值（可能为 null）。
 */
public class PhoneInfo {

	/**
	 * Preferences file for the generated ids, under the keys "imei" and "imsi".
	 */
	private static final String PREFS = "phone_info";

	public static String getOriginalImei(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getDeviceId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getOriginalImsi(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm == null ? null : tm.getSubscriberId();
		} catch (Exception e) {
			return null;
		}
	}

	public static String getImei(Context context) {
		// A null context skips the system lookup, and storedId then makes an id it cannot save. A
		// blank system value, such as all spaces, also counts as missing, and a real value comes
		// back trimmed.
		String imei = context == null ? null : getOriginalImei(context);
		return isBlank(imei) ? storedId(context, "imei") : imei.trim();
	}

	public static String getImsi(Context context) {
		String imsi = context == null ? null : getOriginalImsi(context);
		return isBlank(imsi) ? storedId(context, "imsi") : imsi.trim();
	}

	public static String getLocalMacAddress(Context context) {
		try {
			// The Wi-Fi service is fetched through the application context; a null context throws
			// here and the catch returns null.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
			return info == null ? null : info.getMacAddress();
		} catch (Exception e) {
			return null;
		}
	}

	@SuppressWarnings("deprecation")
	public static String getSerialNum() {
		return Build.SERIAL;
	}

	public static String getAndroidId(Context context) {
		try {
			// With a null context, getContentResolver throws and the catch gives null.
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return null;
		}
	}

	private static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	/**
	 * A random 15-digit id kept under key, made once; without a context a fresh one each time.
	 */
	private static synchronized String storedId(Context context, String key) {
		// The method is synchronized on the class, so two first calls cannot each generate and
		// save a different id for the same key.
		SharedPreferences prefs = context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String id = prefs == null ? null : prefs.getString(key, null);
		if (id == null) {
			Random random = new Random();
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < 15; i++) {
				// Digits are drawn independently, so an id may begin with 0. It is kept as a
				// 15-character string and never parsed as a number.
				sb.append(random.nextInt(10));
			}
			id = sb.toString();
			// apply() changes the in-memory preferences at once, so the next call in this process
			// reads this id even before the disk write ends.
			if (prefs != null) {
				prefs.edit().putString(key, id).apply();
			}
		}
		return id;
	}
}
