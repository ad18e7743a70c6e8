/*
 * Writes one debug log line per BLE link event through RVLogger, under one tag, with the cost and
 * status numbers just as the caller passes them. It keeps no state between calls.
 */
package com.alibaba.ariver.commonability.bluetooth.ble;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Traces the BLE link's events (disconnects, service discovery, writes) to the log.
 */
public class BLETraceMonitor {
    private static final String TAG = "CommonAbility#BLETrace";
    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares this one instance.
     */
    private static final BLETraceMonitor INSTANCE = new BLETraceMonitor();

    public static BLETraceMonitor getInstance() {
        return INSTANCE;
    }

    public void onDisconnectBLE(String address, long costTime, int status) {
        RVLogger.d(TAG, "disconnect " + address + ", cost:" + costTime + ", status:" + status);
    }

    public void onServicesDiscovered(long costTime, int status) {
        RVLogger.d(TAG, "services discovered, cost:" + costTime + ", status:" + status);
    }

    public void onCharacteristicWrite(int status) {
        RVLogger.d(TAG, "characteristic write, status:" + status);
    }
}
