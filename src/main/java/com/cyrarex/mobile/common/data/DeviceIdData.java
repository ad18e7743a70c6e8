/*
 * Holds the device id returned by the device id request.
 */
package com.cyrarex.mobile.common.data;

/**
 * 设备号接口结果
 */
public class DeviceIdData {

    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
