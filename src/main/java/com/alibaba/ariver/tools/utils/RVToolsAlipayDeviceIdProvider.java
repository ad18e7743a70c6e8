/*
 * Supplies a device id by looking up a DeviceInfo class by name and reflectively calling its
 * static getInstance() and then getImei() on the result. The value is cached in a static field
 * that every instance shares.
 */
package com.alibaba.ariver.tools.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

public class RVToolsAlipayDeviceIdProvider implements RVToolsDeviceIdProvider {
    public static transient volatile IpChange $ipChange;
    private static String imei = "";

    @Override // com.alibaba.ariver.tools.utils.RVToolsDeviceIdProvider
    public String getDeviceId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getDeviceId.()Ljava/lang/String;", new Object[]{this});
        } else if (TextUtils.isEmpty(imei)) {
            imei = getDeviceIdOnce();
        }
        return imei;
    }

    private String getDeviceIdOnce() {
        String deviceId = "";
        try {
            Class<?> cls = Class.forName("com.alipay.mobile.common.info.DeviceInfo");
            Object invoke = cls.getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
            deviceId = (String) cls.getDeclaredMethod("getImei", new Class[0]).invoke(invoke, new Object[0]);
            return deviceId;
        } catch (Throwable th) {
            th.printStackTrace();
            return deviceId;
        }
    }
}
