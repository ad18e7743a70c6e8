/*
 * Writes tracking points to the mtop log instead of reporting them: successes at debug level and
 * failures at warning level, joined as point:arg,error.
 */
package com.taobao.wswitch.util;

import mtopsdk.common.util.TBSdkLog;

/**
 * 配置中心埋点：不上报，只记日志
 */
public class UserTrackUtil {

    private static final String TAG = "wswitch.UserTrackUtil";

    public static void commitSuccess(String point, String arg) {
        TBSdkLog.d(TAG, "[commitSuccess] " + point + ":" + arg);
    }

    public static void commitFail(String point, String arg, String errorMsg) {
        TBSdkLog.w(TAG, "[commitFail] " + point + ":" + arg + "," + errorMsg);
    }
}
