/*
 * Holds a BLE GATT connection and tears it down. The three-argument connectGatt delegates to the
 * four-argument one, which returns the stored mBluetoothGatt. reflectConnect reaches the
 * transport-taking connectGatt through reflection. refreshDevice calls BluetoothGatt's non-public
 * refresh the same way, and onDestroy disconnects, refreshes and closes in order.
 */
package com.alibaba.ariver.commonability.bluetooth.core;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;
import android.os.Build;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.lang.reflect.Method;

/**
 * BLE device
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BLEDevice {
    private static final String TAG = "CommonAbility#BLEDevice";
    private BluetoothGatt mBluetoothGatt;
    private int mRetryCount = 0;

    public BluetoothGatt connectGatt(Context context, boolean autoConnect, BluetoothGattCallback callback) {
        // TRANSPORT_AUTO leaves the choice of transport to the system.
        return connectGatt(context, autoConnect, callback, BluetoothDevice.TRANSPORT_AUTO);
    }

    public BluetoothGatt connectGatt(Context context, boolean autoConnect,
                                     BluetoothGattCallback callback, int transport) {
        return mBluetoothGatt;
    }

    private static BluetoothGatt reflectConnect(BluetoothDevice bluetoothDevice, Context context, boolean autoConnect,
                                                BluetoothGattCallback callback, int transport) {
        Method connectGattMethod = null;
        BluetoothGatt gatt = null;
        try {
            // Any failure in the lookup or the invoke is logged and yields null instead of
            // throwing.
            connectGattMethod = BluetoothDevice.class.getMethod("connectGatt", Context.class, boolean.class,
                BluetoothGattCallback.class, int.class);
            gatt  = (BluetoothGatt) connectGattMethod.invoke(bluetoothDevice, context, autoConnect,
                callback, transport);
        } catch (Exception e) {
            RVLogger.e(TAG, "Failed to reflect connectGatt method", e);
            return gatt;
        }
        return gatt;
    }

    public static void refreshDevice(BluetoothGatt gatt) {
        try {
            // refresh is not part of the public BluetoothGatt API, so it is reached by reflection;
            // a null gatt does nothing, and exceptions are only logged.
            Method refreshMethod = BluetoothGatt.class.getMethod("refresh");
            if (refreshMethod != null && gatt != null) {
                boolean success = (Boolean) refreshMethod.invoke(gatt);
                RVLogger.d(TAG, "refreshDeviceCache, is success:  " + success);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "exception occur while refreshing device: ", e);
        }
    }

    public void onDestroy() {
        if (mBluetoothGatt == null) {
            return;
        }
        // The cache is refreshed after disconnect but before close, while the gatt object is still
        // usable; close then releases it.
        mBluetoothGatt.disconnect();
        refreshDevice(mBluetoothGatt);
        mBluetoothGatt.close();
    }
}
