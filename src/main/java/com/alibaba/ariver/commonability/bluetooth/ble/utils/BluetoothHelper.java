package com.alibaba.ariver.commonability.bluetooth.ble.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Small helpers of the Bluetooth abilities.
 */
public class BluetoothHelper {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /**
     * The bytes as lower-case hex, two digits each ("" for none).
     */
    public static String bytesToHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return builder.toString();
    }

    /**
     * Discovery finds devices only with a location permission (coarse or fine).
     */
    public static boolean hasLocationPermission(Context context) {
        if (context == null) {
            return false;
        }
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
