/*
 * Scans for LE devices through the adapter's startLeScan and stopLeScan. Each caller callback is
 * wrapped in a new callback, and the wrapper is stored in mLeScanClients under the original. The
 * adapter only ever sees the wrapper, so stopping a scan requires looking the wrapper up. Service
 * UUID filters are passed to the adapter when a scan starts. Name and address filters are checked
 * inside the wrapper on every result, so changing them also affects scans already running.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 *  since API 18.
 *
 */
@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
public class ScannerDelegateImpl extends ScannerCompatDelegate {

    private static final String TAG = "CommonAbility#ScannerDelegateImpl";

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Maps the caller's callback to the wrapper registered with the adapter, with at most one
     * entry per caller callback.
     */
    private Map<BluetoothAdapter.LeScanCallback, BluetoothAdapter.LeScanCallback> mLeScanClients = new ArrayMap<>();
    private List<String> mServiceUUIDs = new ArrayList<>();
    public List<String> mDeviceNames = new ArrayList<>();
    public List<String> mDeviceAddress = new ArrayList<>();

    public ScannerDelegateImpl(BluetoothAdapter mBluetoothAdapter) {
        this.mBluetoothAdapter = mBluetoothAdapter;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return mBluetoothAdapter;
    }

    @Override
    public int checkConditions(Context context) {
        // Always reports location permission granted and location on (0x03 = 1 | 2), so callers at
        // this level see no blocking condition.
        return 0x03;
    }

    @Override
    public void setScannerFilter( List<ScannerFilter> scanFilters) {
        // The lists are cleared before the null check, so a null or empty argument removes every
        // filter.
        mServiceUUIDs.clear();
        mDeviceNames.clear();
        mDeviceAddress.clear();
        if(scanFilters == null || scanFilters.isEmpty()) {
            return ;
        }
        // Each non-empty field is added to its own list independently, so a filter with both a
        // name and an address adds to both lists, and matching later treats them as alternatives.
        for(ScannerFilter scannerFilter : scanFilters) {
            if(!TextUtils.isEmpty(scannerFilter.serviceUUID)) {
                mServiceUUIDs.add(scannerFilter.serviceUUID);
            }

            if(!TextUtils.isEmpty(scannerFilter.deviceName)) {
                mDeviceNames.add(scannerFilter.deviceName);
            }

            if(!TextUtils.isEmpty(scannerFilter.deviceAddress)) {
                mDeviceAddress.add(scannerFilter.deviceAddress);
            }
        }
    }

    @Override
    public boolean startScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        boolean result = false;

        if ( getBluetoothAdapter() != null && leScanCallback != null ) {
            BluetoothAdapter.LeScanCallback leScanCallbackWrapper = createLeScanCallbackWrapper(leScanCallback);
            // Starting again with the same callback first stops the earlier scan, so the adapter
            // never holds two wrappers for one caller.
            if ( getLeScanClients().containsKey(leScanCallback) ) {
                stopScan(leScanCallback);
            }
            getLeScanClients().put(leScanCallback, leScanCallbackWrapper);
            //compat for startLeScan(UUID[] serviceUuids, LeScanCallback callback)
            UUID[] serviceUuids = new UUID[mServiceUUIDs.size()];
            // UUID.fromString throws IllegalArgumentException for a malformed string.
            for (int i = 0; i < serviceUuids.length; i++) {
                serviceUuids[i] = UUID.fromString(mServiceUUIDs.get(i));
            }
            // The result is the adapter's own success flag, so false here means the platform
            // refused the scan.
            result = getBluetoothAdapter().startLeScan(serviceUuids, leScanCallbackWrapper);
        }
        return result;
    }

    private BluetoothAdapter.LeScanCallback createLeScanCallbackWrapper(final BluetoothAdapter.LeScanCallback callback) {
        return new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                if ( device != null && callback != null) {
                    // With no name or address filters every result passes. Otherwise a device
                    // passes if its address or its name is in either list. Empty strings are never
                    // stored, so a device with a null name can match only by address.
                    if(mDeviceAddress.isEmpty() && mDeviceNames.isEmpty()) {
                        RVLogger.d(TAG, "onLeScan#device:" + device.getAddress() + ",rssi:" + rssi + ",scanRecord" + scanRecord);
                        callback.onLeScan(device, rssi, scanRecord);
                    } else {
                        if(mDeviceAddress.contains(device.getAddress()) || mDeviceNames.contains(device.getName())) {
                            RVLogger.d(TAG, "onLeScan#device:" + device.getAddress() + ",rssi:" + rssi + ",scanRecord" + scanRecord);
                            callback.onLeScan(device, rssi, scanRecord);
                        }
                    }
                }
            }
        };
    }

    private Map<BluetoothAdapter.LeScanCallback, BluetoothAdapter.LeScanCallback> getLeScanClients() {
        return mLeScanClients;
    }

    @Override
    public void stopScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        if ( getBluetoothAdapter() != null && leScanCallback != null ) {
            if ( getLeScanClients().containsKey(leScanCallback) ) {
                BluetoothAdapter.LeScanCallback leScanCallbackWrapper = getLeScanClients().get(leScanCallback);
                if(leScanCallbackWrapper == null) {
                    return ;
                }
                // Stops with the wrapper because that is the object the adapter registered, then
                // drops the entry.
                getBluetoothAdapter().stopLeScan(leScanCallbackWrapper);
                getLeScanClients().remove(leScanCallback);
            }
        }
    }

    @Override
    public void destroy() {
        // Entries exist only after startScan ran with a non-null adapter, and the adapter is fixed
        // at construction, so it is non-null whenever the map has entries.
        if ( !getLeScanClients().isEmpty() ) {
            Collection<BluetoothAdapter.LeScanCallback> scanCallbackCollection = getLeScanClients().values();
            Iterator<BluetoothAdapter.LeScanCallback> iterator = scanCallbackCollection.iterator();
            while ( iterator.hasNext() ) {
                BluetoothAdapter.LeScanCallback leScanCallback = iterator.next();
                getBluetoothAdapter().stopLeScan(leScanCallback);
            }
            getLeScanClients().clear();
        }
    }
}
