/* Stand-in for the IM SDK's entry point (outside SDK, plain stand-in): the IM service is not part
 * of this build, so initialisation only records its settings and the SDK never reports ready;
 * callers then skip the IM login and chat. */
package com.alibaba.mobileim;

import android.app.Application;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.YWSDKGlobalConfig;

import java.util.HashMap;
import java.util.Map;

public class YWAPI {

    private static Application sApplication;
    private static int sAppId;
    private static String sAppKey;
    private static String sPrefix;
    private static YWSDKGlobalConfig sGlobalConfig;
    private static final Map<String, YWIMKit> sIMKits = new HashMap<>();

    public static void aliInit(Application application, int appId, String appKey, String prefix) {
        sApplication = application;
        sAppId = appId;
        sAppKey = appKey;
        sPrefix = prefix;
    }

    /**
     * Always false: there is no IM SDK to become ready.
     */
    public static boolean isSDKInited() {
        return false;
    }

    /**
     * The kit of the user under the app key, one per pair.
     */
    public static synchronized YWIMKit getIMKitInstance(String userId, String appKey) {
        String key = userId + "#" + appKey;
        YWIMKit kit = sIMKits.get(key);
        if (kit == null) {
            kit = new YWIMKit(userId, appKey);
            sIMKits.put(key, kit);
        }
        return kit;
    }

    /**
     * The SDK's global switches with their default values.
     */
    public static synchronized YWSDKGlobalConfig getYWSDKGlobalConfig() {
        if (sGlobalConfig == null) {
            sGlobalConfig = new YWSDKGlobalConfig(new Pointcut());
        }
        return sGlobalConfig;
    }
}
