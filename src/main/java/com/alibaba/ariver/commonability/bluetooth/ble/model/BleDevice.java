package com.alibaba.ariver.commonability.bluetooth.ble.model;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;

/**
 * A BLE device the manager knows: its address, the platform device and, once connected, its GATT
 * client.
 */
public class BleDevice {
    public final String address;
    public final BluetoothDevice device;
    public BluetoothGatt gatt;

    public BleDevice(BluetoothDevice device, BluetoothGatt gatt) {
        this.address = device.getAddress();
        this.device = device;
        this.gatt = gatt;
    }

    public static BleDevice createConnectedBleDevice(BluetoothDevice device, BluetoothGatt gatt) {
        return new BleDevice(device, gatt);
    }
}
