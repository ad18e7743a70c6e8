/*
 * Holds each error as a shared two-element array that BleResult and the MTU listener read by
 * index, code at 0 and message at 1; callers only read these arrays and never write them.
 */
package com.alibaba.ariver.commonability.bluetooth.ble;

/**
 * The BLE errors reported to mini-apps, each as {code, message}.
 */
public class ErrorConstants {
    public static final String[] ERROR_NO_DEVICE = {"10002", "no device"};
    public static final String[] ERROR_NO_CONNECTION = {"10006", "no connection"};
    public static final String[] ERROR_WRITE_CHARACTERISTIC_FAIL = {"10008", "write characteristic failed"};
    public static final String[] ERROR_MESSAGE_MTU_FAIL = {"10008", "set MTU failed"};
    public static final String[] ERROR_MTU_TIMEOUT = {"10012", "set MTU timed out"};
}
