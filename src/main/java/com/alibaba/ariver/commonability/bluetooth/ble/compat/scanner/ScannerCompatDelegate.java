/*
 * Chooses a Bluetooth LE scanner implementation from the running Android API level and defines
 * what callers do with it: check scan conditions, set filters, start and stop a scan for each
 * callback, and release all scans. Callers get an instance from create and set filters before
 * startScan, since implementations read at least part of the filter state when a scan starts.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import java.util.List;

/**
 * Build.VERSION_CODES,APILevel,Android Version
 * JELLY_BEAN_MR2   18  4.3
 * LOLLIPOP         21  5.0
 * M                23  6.0
 * N                24  7.0
 * Q                29  10.0
 *
 */
public abstract class ScannerCompatDelegate {

    /**
     * Bit flags that checkConditions ORs together; each is a distinct power of two (1, 2, 4, 8),
     * so a result of 1 | 2 = 3 means location permission granted and location turned on.
     */
    public static final int CONDITION_GRANTED_LOCATION_PERMISSION   = 1 << 0;
    public static final int CONDITION_GPS_OPEN_STATE                = 1 << 1;
    public static final int CONDITION_DENIED_LOCATION_PERMISSION    = 1 << 2;
    public static final int CONDITION_GPS_CLOSE_STATE               = 1 << 3;

    public static ScannerCompatDelegate create(BluetoothAdapter bluetoothAdapter) {
        // Thresholds are tested from highest to lowest, so the first match wins: a device at level
        // 30 gets the 29 implementation and one at 22 gets the 21 one.
        if (Build.VERSION.SDK_INT >= 29) {
            return new ScannerDelegateImplV29(bluetoothAdapter);
        }else if (Build.VERSION.SDK_INT >= 24) {
            return new ScannerDelegateImplV24(bluetoothAdapter);
        } else if (Build.VERSION.SDK_INT >= 23) {
            return new ScannerDelegateImplV23(bluetoothAdapter);
        } else if (Build.VERSION.SDK_INT >= 21) {
            return new ScannerDelegateImplV21(bluetoothAdapter);
        } else if (Build.VERSION.SDK_INT >= 18) {
            return new ScannerDelegateImpl(bluetoothAdapter);
        }
        // Below API 18 no implementation is chosen, so callers must handle a null result.
        return null;
    }

    public abstract int checkConditions(Context context);

    public abstract void setScannerFilter(List<ScannerFilter> scanFilters);

    public abstract boolean startScan(BluetoothAdapter.LeScanCallback leScanCallback);

    public abstract void stopScan(BluetoothAdapter.LeScanCallback leScanCallback);

    public abstract void destroy();
}
