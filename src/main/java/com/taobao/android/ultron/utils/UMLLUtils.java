/*
 * Reports error points of the ultron data modules: cache errors go only to the unified log, while
 * other errors go both to the unified log and to the monitoring tracker as stability failures.
 */
package com.taobao.android.ultron.utils;

import com.alibaba.android.umbrella.trace.UmbrellaTracker;
import com.taobao.android.ultron.common.utils.UnifyLog;

import java.util.Map;

/**
 * Full-link error points of the ultron data modules, to the unified log and the monitoring tracker.
 */
public class UMLLUtils {
    private static final String VERSION = "1.0";

    /**
     * A null throwable is logged as a null detail; otherwise its toString text is logged.
     */
    public static void logUltronCacheError(String tag, String where, Throwable throwable) {
        UnifyLog.trace("ultron", tag, where, throwable == null ? null : throwable.toString());
    }

    public static void logUltronError(String featureType, String feature, String mainBizName, String childBizName,
                                      Map<String, String> extension, String errorCode, String errorMsg) {
        UnifyLog.trace(mainBizName, featureType, feature, errorCode, errorMsg);
        UmbrellaTracker.commitFailureStability(featureType, feature, VERSION, mainBizName, childBizName, extension,
                errorCode, errorMsg);
    }
}
