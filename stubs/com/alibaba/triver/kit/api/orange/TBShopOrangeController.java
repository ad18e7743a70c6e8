/* Stand-in for the mini-app kit's shop remote-config switches (outside SDK, fed by the remote config service): no
 * remote config reaches this build, so every switch gives its default: no NSR, template JS, snapshot v2 or forced
 * JSI; shop pages are not downgraded; default cache and wait times. */
package com.alibaba.triver.kit.api.orange;

import com.alibaba.ariver.app.api.App;
import com.alibaba.fastjson.JSONArray;

public class TBShopOrangeController {

    public static boolean enableNSR(App app) {
        return false;
    }

    public static boolean enableSnapshotV2() {
        return false;
    }

    public static boolean enableTemplateJs() {
        return false;
    }

    public static boolean isComponentJsPreRelease() {
        return false;
    }

    public static boolean shopForceUseJSI(App app) {
        return false;
    }

    public static boolean shopCanDowngrade() {
        return false;
    }

    /** The shop page to fall back to; none without remote config. */
    public static String getDowngradeShopUrl() {
        return "";
    }

    /** Seconds the runtime may take before a shop page falls back, by device level. */
    public static long getRuntimeTimeOutDowngradeWeexShopDuration(int deviceLevel) {
        return 10;
    }

    /** Seconds the resources may take before a shop page falls back, by device level. */
    public static long getResourceTimeOutDowngradeWeexShopDuration(int deviceLevel) {
        return 10;
    }

    public static boolean openMtopShopFetchCache() {
        return false;
    }

    public static long getShopFetchCacheTimeByMinute() {
        return 5;
    }

    public static long getShopPageDataAndWeexModuleCacheTimeByMinute() {
        return 5;
    }

    /** The url params that tell shop pages apart in the fetch cache. */
    public static JSONArray getShopUrlHashParam() {
        return new JSONArray();
    }

    public static int getTemplateShopFetchRetryCount() {
        return 0;
    }
}
