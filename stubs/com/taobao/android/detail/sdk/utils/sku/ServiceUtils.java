/* Stand-in for the detail SDK's service id helpers (outside SDK): a service group has the id "pid", a service of a
 * group the id "pid:id". */
package com.taobao.android.detail.sdk.utils.sku;

import android.text.TextUtils;

public class ServiceUtils {
    private static final String SEPARATOR = ":";

    /** The group id of a service id (the whole id where it names a group). */
    public static String extractServicePid(String serviceId) {
        if (serviceId == null) {
            return null;
        }
        int index = serviceId.indexOf(SEPARATOR);
        return index < 0 ? serviceId : serviceId.substring(0, index);
    }

    public static boolean isServiceIdEquals(String serviceId, String otherServiceId) {
        return TextUtils.equals(serviceId, otherServiceId);
    }
}
