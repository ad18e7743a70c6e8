package com.taobao.statistic.core;

import android.content.Context;

import com.ta.utdid2.device.UTDevice;

/**
 * The device as the statistics code names it: its udid is the per-install device id; IMEI and IMSI are not
 * read (apps may not), so they stay empty.
 */
public class DeviceInfo {
    private static volatile Device sDevice;

    public static Device getDevice(Context context) {
        if (sDevice == null) {
            synchronized (DeviceInfo.class) {
                if (sDevice == null) {
                    Device device = new Device();
                    device.setUdid(UTDevice.getUtdid(context));
                    sDevice = device;
                }
            }
        }
        return sDevice;
    }
}
