package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * From Android 10 a scan needs the fine location permission; the coarse one no longer counts.
 */
@RequiresApi(api = Build.VERSION_CODES.Q)
public class ScannerDelegateImplV29 extends ScannerDelegateImplV24 {

    public ScannerDelegateImplV29(BluetoothAdapter mBluetoothAdapter) {
        super(mBluetoothAdapter);
    }

    @Override
    public int checkConditions(Context context) {
        int status = 0x00;
        // checkPermission answers true when the permission is missing.
        if (checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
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
}
