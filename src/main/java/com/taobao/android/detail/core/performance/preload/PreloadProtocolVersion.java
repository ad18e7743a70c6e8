/*
 * Names the protocol version labels that PreloadProtocolEntity assigns and decides whether a given
 * label is allowed.
 */
package com.taobao.android.detail.core.performance.preload;

import android.text.TextUtils;

import com.taobao.android.detail.core.performance.orange.DetailPreloadOptOrangeConfig;

/**
 * 预加载支持的协议版本
 * 例如：2.0,final
 */

public class PreloadProtocolVersion {

    private static final String TAG = "PreloadProtocolVersion";

    public static final String OLD = "1.0";
    public static final String ULTRON = "2.0";
    public static final String FINAL_ULTRON = "final";
    public static final String DEFAULT = "unknown";

    /**
     * Null or empty labels are refused here; any other label, DEFAULT included, is allowed only if
     * DetailPreloadOptOrangeConfig reports it as contained.
     */
    public static boolean isAllowable(String protocolVersion) {
        if (TextUtils.isEmpty(protocolVersion)) {
            return false;
        }

        return DetailPreloadOptOrangeConfig.isContainsProtocolVersion(protocolVersion);
    }

}
