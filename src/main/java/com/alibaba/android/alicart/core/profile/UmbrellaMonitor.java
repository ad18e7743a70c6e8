/*
 * Static helpers that write to two sinks: UmbrellaTracker for failure reports and UnifyLog for
 * trace lines, all tagged with the cart's module name. logE writes to both. commitFailure only
 * reports, and logI and logEvent only log.
 */
package com.alibaba.android.alicart.core.profile;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.HashMap;
import java.util.Map;

/**
 * The cart's business monitoring: failures go to the monitoring tracker, info and error lines and handled events to
 * the unified log of the cart module.
 */
public class UmbrellaMonitor {
    private static final String MODULE = CartPresenter.KEY_MODULE_NAME;
    /**
     * The version that logE reports; commitFailure passes the caller's version instead.
     */
    private static final String VERSION = "1.0";

    public static void commitFailure(String featureType, String feature, String version, String mainBizName,
                                     String childBizName, Map<String, String> extension, String errorCode,
                                     String errorMsg) {
        UmbrellaTracker.commitFailureStability(featureType, feature, version, mainBizName, childBizName, extension,
                errorCode, errorMsg);
    }

    public static void logI(String tag, String feature, String message) {
        UnifyLog.trace(MODULE, tag, feature, message);
    }

    public static void logI(String tag, String feature, Map<String, String> args) {
        // The map is flattened with String.valueOf, so a null map logs as "null".
        UnifyLog.trace(MODULE, tag, feature, String.valueOf(args));
    }

    public static void logE(String tag, String feature, String errorCode, String errorMsg, String extra) {
        UnifyLog.trace(MODULE, tag, feature, errorCode, errorMsg, extra);
        // Reports with the tag as the feature type, the module as the main business, and no child
        // business or extension.
        UmbrellaTracker.commitFailureStability(tag, feature, VERSION, MODULE, null, null, errorCode, errorMsg);
    }

    public static void logE(String tag, String feature, String errorCode, String errorMsg, JSONObject extra) {
        // A null JSON extra becomes an empty string instead of "null".
        logE(tag, feature, errorCode, errorMsg, extra == null ? "" : extra.toJSONString());
    }

    /** An event that a cart subscriber handles: its type and the component it came from. */
    public static void logEvent(TradeEvent event) {
        if (event == null) {
            return;
        }
        Map<String, String> args = new HashMap<>();
        args.put("eventType", event.getEventType());
        // An event with no component is still logged, with a null component value.
        args.put("component", event.getComponent() == null ? null : event.getComponent().getKey());
        UnifyLog.trace(MODULE, "UmbrellaMonitor", "event", String.valueOf(args));
    }
}
