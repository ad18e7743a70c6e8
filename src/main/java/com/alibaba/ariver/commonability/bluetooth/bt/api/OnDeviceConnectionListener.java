package com.alibaba.ariver.commonability.bluetooth.bt.api;

/**
 * Told when the system reports a device connected or disconnected.
 */
public interface OnDeviceConnectionListener {
    void onConnectionChanged(String deviceId, boolean connected);
}
