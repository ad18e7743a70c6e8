/*
 * Reads device identifiers (IMEI, IMSI, Wi-Fi MAC, serial, Android ID). Each getter turns a null
 * value into an empty string, and the telephony and Wi-Fi getters also map any exception to an
 * empty string.
 */
package com.cyrarex.mobile.util;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备标识，取不到（无权限等）时返回空串
 */
public class PhoneInfo {

    public static String getImei(Context context) {
        // Catching Exception also covers a SecurityException when the phone-state permission is
        // missing.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getLocalMacAddress(Context context) {
        try {
            // The Wi-Fi service is taken from the application context rather than the caller's
            // context, so no Activity is held by it.
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            String mac = wm.getConnectionInfo().getMacAddress();
            return mac == null ? "" : mac;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSerialNum() {
        // Reads the static Build field, so no Context or permission check is involved here.
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }

    public static String getAndroidId(Context context) {
        // Unlike the other lookups, this call has no try/catch around it.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
