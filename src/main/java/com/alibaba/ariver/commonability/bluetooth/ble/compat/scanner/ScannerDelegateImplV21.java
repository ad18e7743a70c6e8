/*
 * Scans through the adapter's BluetoothLeScanner, which is fetched on each start, stop and
 * destroy. setScannerFilter turns each filter into a platform ScanFilter, so matching happens in
 * the platform, not in the wrapper. startScan passes these filters together with the ScanSettings.
 * Each caller LeScanCallback is wrapped in a ScanCallback that converts each ScanResult into the
 * legacy onLeScan arguments. The wrappers live in this class's own mLeScanClients map, separate
 * from the parent's private map and lists, which these overrides do not touch.
 */
package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Build;
import android.os.ParcelUuid;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.collection.ArrayMap;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Defines methods for scanning for remote LE devices.
 * Use BluetoothAdapter.getBluetoothLeScanner() to get an instance of BluetoothLeScanner
 *
 * since API 21.
 */
@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class ScannerDelegateImplV21 extends ScannerDelegateImpl {

    private static final String TAG = "CommonAbility#ScannerDelegateImplV21";

    /**
     * Keyed by the caller's callback; the value is the ScanCallback handed to the scanner and
     * needed again to stop it.
     */
    private Map<BluetoothAdapter.LeScanCallback, ScanCallback> mLeScanClients = new ArrayMap<>();
    /**
     * Null until setScanSettings or the first getScanSettings call; settings given before the
     * first scan replace the default.
     */
    private ScanSettings mSettings;

    /**
     * This same list object is handed to the scanner on every start, so it always reflects the
     * latest setScannerFilter call.
     */
    private List<ScanFilter> mFilters = new ArrayList<>();

    private List<ScanFilter> getFilters() {
        return mFilters;
    }

    public void setScanSettings(ScanSettings settings) {
        mSettings = settings;
    }

    @Override
    public void setScannerFilter(List<ScannerFilter> scanFilters) {
        // Clearing first means a null or empty argument leaves an empty list, which the platform
        // treats as no filtering.
        getFilters().clear();
        if(scanFilters == null || scanFilters.isEmpty()) {
            return ;
        }
        for(ScannerFilter scannerFilter : scanFilters) {
            // Each ScannerFilter becomes one ScanFilter that requires all of its set fields
            // together, and separate ScanFilters are alternatives. So a filter with both a name
            // and an address matches only a device that has both, unlike the parent's OR matching.
            ScanFilter.Builder builder = new ScanFilter.Builder();
            if (!TextUtils.isEmpty(scannerFilter.deviceAddress)) {
                // The platform builder throws IllegalArgumentException for an address that is not
                // a valid Bluetooth address, and ParcelUuid.fromString does the same for a
                // malformed UUID.
                builder.setDeviceAddress(scannerFilter.deviceAddress);
            }
            if (!TextUtils.isEmpty(scannerFilter.deviceName)) {
                builder.setDeviceName(scannerFilter.deviceName);
            }
            if (!TextUtils.isEmpty(scannerFilter.serviceUUID)) {
                builder.setServiceUuid(ParcelUuid.fromString(scannerFilter.serviceUUID));
            }
            ScanFilter scanFilter = builder.build();
            getFilters().add(scanFilter);
        }
    }

    public ScanSettings getScanSettings() {
        // The default is built lazily once and then reused by every later scan.
        if ( mSettings == null ) {
            mSettings = createDefaultScanSettings();
        }
        return mSettings;
    }

    public ScannerDelegateImplV21(BluetoothAdapter mBluetoothAdapter) {
        super(mBluetoothAdapter);
    }

    @Override
    public boolean startScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        boolean result = false;

        if ( getBluetoothAdapter() != null && leScanCallback != null ) {
            // The scanner can be null, for example while Bluetooth is off; nothing is then
            // registered and false is returned.
            BluetoothLeScanner bluetoothLeScanner = getBluetoothAdapter().getBluetoothLeScanner();
            if ( bluetoothLeScanner != null) {
                if ( getLeScanClients().containsKey(leScanCallback) ) {
                    stopScan(leScanCallback);
                }
                ScanCallback scanCallbackWrapper = createScanCallbackWrapper(leScanCallback);
                getLeScanClients().put(leScanCallback, scanCallbackWrapper);
                // The platform startScan returns nothing, so true only means the request was sent;
                // failures arrive later through onScanFailed.
                bluetoothLeScanner.startScan(getFilters(), getScanSettings(), scanCallbackWrapper);
                result = true;
            }
        }
        return result;
    }

    public ScanCallback createScanCallbackWrapper(final BluetoothAdapter.LeScanCallback callback) {
        return new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                // Results without a device are dropped. scanRecord stays null when the result
                // carries no record, so the caller's callback must accept a null array.
                if ( callback != null && result.getDevice() != null) {
                    byte[] scanRecord = null;
                    if ( result.getScanRecord() != null ) {
                        if ( result.getScanRecord().getBytes() != null ) {
                            scanRecord = result.getScanRecord().getBytes();
                        }
                    }

                    RVLogger.d(TAG,"onLeScan#device:"+result.getDevice().getAddress()+",rssi:"+result.getRssi()+",scanRecord"+ Arrays.toString(scanRecord));
                    callback.onLeScan(result.getDevice(), result.getRssi(), scanRecord);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                // Failures are only logged: the caller is not told, and the map entry remains
                // until stopScan or destroy.
                RVLogger.d(TAG,"onScanFailed#errorCode:"+errorCode);
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {

            }
        };
    }

    public Map<BluetoothAdapter.LeScanCallback, ScanCallback> getLeScanClients() {
        return mLeScanClients;
    }

    @Override
    public void stopScan(BluetoothAdapter.LeScanCallback leScanCallback) {
        if ( getBluetoothAdapter() != null && leScanCallback != null ) {
            if ( getLeScanClients().containsKey(leScanCallback) ) {
                // The entry is removed before the scanner is fetched, so a later startScan with
                // this callback starts fresh even if no scanner was available here.
                ScanCallback scanCallbackWrapper = getLeScanClients().remove(leScanCallback);
                if(scanCallbackWrapper == null) {
                    return ;
                }
                BluetoothLeScanner bluetoothLeScanner = getBluetoothAdapter().getBluetoothLeScanner();
                if ( bluetoothLeScanner != null ) {
                    bluetoothLeScanner.stopScan(scanCallbackWrapper);
                }
            }
        }
    }

    public ScanSettings createDefaultScanSettings() {
        // Low-latency mode scans most aggressively; it is the default whenever setScanSettings was
        // not called before the first scan.
        return new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
    }

    @Override
    public void destroy() {
        if ( !getLeScanClients().isEmpty() &&getBluetoothAdapter() != null ) {
            BluetoothLeScanner bluetoothLeScanner = getBluetoothAdapter().getBluetoothLeScanner();
            // With no scanner available this returns without clearing the map, so the wrappers
            // stay registered for a later stopScan or destroy.
            if (bluetoothLeScanner == null) {
                return;
            }
            Collection<ScanCallback> scanCallbackCollection = getLeScanClients().values();
            Iterator<ScanCallback> iterator = scanCallbackCollection.iterator();
            while (iterator.hasNext()) {
                ScanCallback scanCallback = iterator.next();
                bluetoothLeScanner.stopScan(scanCallback);
            }
            getLeScanClients().clear();
        }
    }
}
