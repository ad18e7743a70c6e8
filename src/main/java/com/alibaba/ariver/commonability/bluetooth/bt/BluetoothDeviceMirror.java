package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothDevice;

/**
 * The fields of a found device that a mini app gets (serialized as they are): its name, its address as the
 * device id, and its type and bond state as the system reports them.
 */
public class BluetoothDeviceMirror {
    public String name;
    public String deviceId;
    public int type;
    public int bondState;

    public static BluetoothDeviceMirror createMirror(BluetoothDevice device) {
        BluetoothDeviceMirror mirror = new BluetoothDeviceMirror();
        mirror.name = device.getName();
        mirror.deviceId = device.getAddress();
        mirror.type = device.getType();
        mirror.bondState = device.getBondState();
        return mirror;
    }
}
