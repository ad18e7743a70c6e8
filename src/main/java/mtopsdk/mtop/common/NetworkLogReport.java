/*
 * Writes the event and its detail as one warning line, "[reportNetworkInfo] event:info", under the
 * mtopsdk.NetworkLogReport tag.
 */
package mtopsdk.mtop.common;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络异常信息上报：不上传，只写日志
 */
public class NetworkLogReport {

    private static final String TAG = "mtopsdk.NetworkLogReport";

    public static void reportNetworkInfo(String event, String info) {
        TBSdkLog.w(TAG, "[reportNetworkInfo] " + event + ":" + info);
    }
}
