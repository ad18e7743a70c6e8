package com.taobao.android.ucp.preview;

import com.taobao.android.ucp.util.DebugUtil;

/**
 * Preview of unpublished plans (a debug tool): the preview param a tester set, sent with the plan requests,
 * and whether real-time debug logging is on.
 */
public class PreviewHandler {
    private static volatile String sPreviewParam;

    public static String getPreviewParam() {
        return sPreviewParam;
    }

    public static void setPreviewParam(String previewParam) {
        sPreviewParam = previewParam;
    }

    public static boolean isEnableRealTimeUtDebug() {
        return DebugUtil.RuntimeUploadDelegate.isEnableRealTimeUtDebug();
    }
}
