/*
 * Sends purchase-page monitoring points. A build success goes to the unified log as a trace.
 * Downgrades, event-track errors and template failures each go to UmbrellaTracker as
 * failure-stability records under module "purchase" and version "1.0".
 */
package com.taobao.android.purchase.core.utils;

import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.List;
import java.util.Map;

/**
 * The purchase page's business monitoring points (order built, page downgraded, template failures), handed to the
 * monitoring tracker.
 */
public class UmbrellaUtils {
    private static final String TAG = "UmbrellaUtils";
    private static final String MODULE = "purchase";
    private static final String VERSION = "1.0";

    public static void commitBuildOrderSuccess(String bizCode, String traceId) {
        UnifyLog.trace(MODULE, TAG, "buildOrder success", "bizCode: " + bizCode + ", traceId: " + traceId);
    }

    public static void commitDownGraded(String feature, String service, String code, Map<String, String> tags) {
        // The same code string is passed in both of the last two positions.
        UmbrellaTracker.commitFailureStability(feature, service, VERSION, MODULE, null, tags, code, code);
    }

    public static void commitEventTrackError(String feature, String message) {
        UmbrellaTracker.commitFailureStability("eventTrack", feature, VERSION, MODULE, null, null, "eventTrackError", message);
    }

    public static void commitTemplateDowngradeToNativeFail(String name, String version, String url) {
        // The name is prefixed to form the code and the version is joined to the URL. For example,
        // name "cart", version "2" and URL "u" give "downgradeToNative$cart" and "2_u".
        UmbrellaTracker.commitFailureStability("templateDowngrade", "downgradeToNative", VERSION, MODULE, null, null,
                "downgradeToNative$" + name, version + "_" + url);
    }

    /**
     * Takes the version before the name, the reverse of commitTemplateDowngradeToNativeFail, so
     * callers must pass them in this order.
     */
    public static void commitTemplateDownloadFail(String version, String name, String url) {
        UmbrellaTracker.commitFailureStability("templateDownload", "downloadFail", VERSION, MODULE, null, null,
                "downloadFail$" + name, version + "_" + url);
    }

    /** The first of the page's biz codes, or "" when it has none. */
    public static String getFirstBizCode(List<String> bizCodes) {
        // Both a null list and an empty list give "".
        return bizCodes == null || bizCodes.isEmpty() ? "" : bizCodes.get(0);
    }
}
