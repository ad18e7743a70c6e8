package com.alibaba.ariver.commonability.bluetooth.ble.compat.scanner;

/**
 * One scan filter of startBluetoothDevicesDiscovery: a device is reported when it matches every
 * field set here (empty fields match anything).
 */
public class ScannerFilter {
    public String serviceUUID;
    public String deviceName;
    public String deviceAddress;
}
