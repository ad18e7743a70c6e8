/*
 * Adds real checks to the API 21 scanner, while the scanning itself is inherited unchanged.
 * checkConditions reports whether location permission is held and whether system location is on,
 * using the base class bit flags. Default settings also ask for a callback on every matching
 * advertisement.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

/**
 * Defines methods for scanning for remote LE devices.
 * 相比版本21，添加了扫描条件（定位权限与Gps定位开关）的判断。
 *
 * since API 23.
 */
@RequiresApi(api = Build.VERSION_CODES.M)
public class ScannerDelegateImplV23 extends ScannerDelegateImplV21 {

    public ScannerDelegateImplV23(BluetoothAdapter mBluetoothAdapter) {
        super(mBluetoothAdapter);
    }

    @Override
    public int checkConditions(Context context) {
        int status = 0x00;
        // checkPermission returns true when a permission is missing, so either one missing sets
        // DENIED, and GRANTED needs both. For example, coarse granted and fine denied with
        // location on gives 4 | 2 = 6.
        if (checkPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) || checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            status |= CONDITION_DENIED_LOCATION_PERMISSION;
        } else {
            status |= CONDITION_GRANTED_LOCATION_PERMISSION;
        }
        if (isGpsEnabled(context)) {
            status |= CONDITION_GPS_OPEN_STATE;
        } else {
            status |= CONDITION_GPS_CLOSE_STATE;
        }
        return status;
    }

    public static boolean isGpsEnabled(Context context) {
        // A missing setting falls back to off. Any mode other than off, including battery saving
        // or sensors only, counts as enabled.
        int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    /**
     * 判断是否缺少某项权限
     *
     * @return 未授予该权限时返回 true
     */
    public static boolean checkPermission(Context context, String string_permission) {
        boolean flag = false;
        // Any result other than PERMISSION_GRANTED counts as missing, so true means the permission
        // is not held.
        if (ActivityCompat.checkSelfPermission(context, string_permission) == PackageManager.PERMISSION_GRANTED) {
            flag = false;
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public ScanSettings createDefaultScanSettings() {
        // CALLBACK_TYPE_ALL_MATCHES reports each advertisement that matches, not just the first
        // sighting or a loss.
        return new ScanSettings.Builder()
                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
    }
}
