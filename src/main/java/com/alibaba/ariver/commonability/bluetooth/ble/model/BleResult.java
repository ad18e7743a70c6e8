package com.alibaba.ariver.commonability.bluetooth.ble.model;

/**
 * The outcome of a BLE operation: success, whether it ended by timing out, and on failure the
 * error's code and message (one of ErrorConstants' pairs).
 */
public class BleResult {
    public final boolean success;
    public final boolean timeout;
    public final String errorCode;
    public final String errorMessage;

    public BleResult(boolean success, boolean timeout, String[] error) {
        this.success = success;
        this.timeout = timeout;
        this.errorCode = error != null ? error[0] : null;
        this.errorMessage = error != null ? error[1] : null;
    }
}
