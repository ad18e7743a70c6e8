package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothDeviceMirror;

import java.util.Collection;

/**
 * Told of the devices a discovery has found so far.
 */
public interface OnDeviceFoundListener {
    void onDeviceFound(Collection<BluetoothDeviceMirror> scanResults);
}
