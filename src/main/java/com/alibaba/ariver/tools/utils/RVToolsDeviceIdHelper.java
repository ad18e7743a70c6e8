/*
 * Resolves a device id through a provider registered with RVProxy, falling back on the platform
 * code from RVToolsPlatformUtil when none is registered. For "AP" it creates and registers an
 * RVToolsAlipayDeviceIdProvider, so later calls take the first branch. Any platform other than
 * "AP" or "TB", including an empty one, yields "unknown".
 */
package com.alibaba.ariver.tools.utils;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.android.alibaba.ip.runtime.IpChange;

public class RVToolsDeviceIdHelper {
    public static transient volatile IpChange $ipChange;

    private RVToolsDeviceIdHelper() {
    }

    public static String getDevicesId() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("getDevicesId.()Ljava/lang/String;", new Object[0]);
        }
        RVToolsDeviceIdProvider rVToolsDeviceIdProvider = RVProxy.get(RVToolsDeviceIdProvider.class);
        if (rVToolsDeviceIdProvider != null) {
            return rVToolsDeviceIdProvider.getDeviceId();
        }
        String platform = RVToolsPlatformUtil.getPlatform();
        if ("AP".equalsIgnoreCase(platform)) {
            RVToolsDeviceIdProvider rVToolsDeviceIdProvider2 = (RVToolsDeviceIdProvider) new RVToolsAlipayDeviceIdProvider();
            RVProxy.set(RVToolsDeviceIdProvider.class, rVToolsDeviceIdProvider2);
            return rVToolsDeviceIdProvider2.getDeviceId();
        } else if (!"TB".equalsIgnoreCase(platform)) {
            return "unknown";
        } else {
            // Nothing is registered on this path, so each call builds a new value from the current
            // time in milliseconds; two calls generally return different ids.
            return "TB_" + System.currentTimeMillis();
        }
    }
}
