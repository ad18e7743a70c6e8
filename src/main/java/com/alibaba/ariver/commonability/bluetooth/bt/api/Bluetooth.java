/*
 * Groups the string key constants for the device ID and socket ID parameters.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

public class Bluetooth {
    public static class Param {
        public static final String KEY_DEVICE_ID = "deviceId";
        public static final String KEY_SOCKET_ID = "socketId";
    }
}
