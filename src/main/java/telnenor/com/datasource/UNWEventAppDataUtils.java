/*
 * Holds a fixed map from placeholder keys to app data, filled once at class load with the app
 * version from UNWManager and the platform name. getAppDataMap returns that same map, or whatever
 * ipc$dispatch returns when $ipChange is set.
 */
package telnenor.com.datasource;

import telnenor.com.unwbase.UNWManager;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class UNWEventAppDataUtils {
    public static transient volatile IpChange $ipChange;
    private static Map<String, String> mAppDataMap = new HashMap<>();

    static {
        mAppDataMap.put("@(device.appver)", UNWManager.getInstance().getAppVersion());
        mAppDataMap.put("@(device.platform)", "android");
    }

    public static Map<String, String> getAppDataMap() {
        IpChange ipChange = UNWEventAppDataUtils.$ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return mAppDataMap;
        } else {
            return ((Map) ipChange.ipc$dispatch("getAppDataMap.()Ljava/util/Map;", new Object[0]));
        }
    }
}
