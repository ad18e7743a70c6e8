package com.alibaba.ariver.v8worker;

import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

public class JSApiCacheUtils {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "AriverEngine:JSApiCacheUtils";

    /**
     * whiteList is a comma-separated list in which each entry's name is the part before its first ":",
     * trimmed. For example, "foo:1, bar" matches "foo" and "bar" but not "1". Matching is exact
     * and case-sensitive. Returns false if either argument is empty.
     */
    public static boolean isJsApiCacheInWhiteList(String jsApiName, String whiteList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isJsApiCacheInWhiteList.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{jsApiName, whiteList})).booleanValue();
        } else if (TextUtils.isEmpty(whiteList) || TextUtils.isEmpty(jsApiName)) {
            return false;
        } else {
            try {
                for (String entry : whiteList.split(",")) {
                    String[] split = entry.split(":");
                    if (split != null && split.length > 0) {
                        if (jsApiName.equals(split[0].trim())) {
                            return true;
                        }
                    }
                }
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
            return false;
        }
    }

    /**
     * Each comma-separated entry must equal appId exactly after trimming. For example, "a, b:1"
     * matches "a" but not "b".
     */
    public static boolean isJsApiCacheAppIdInWhiteList(String appId, String whiteList) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Boolean) ipChange.ipc$dispatch("isJsApiCacheAppIdInWhiteList.(Ljava/lang/String;Ljava/lang/String;)Z", new Object[]{appId, whiteList})).booleanValue();
        } else if (TextUtils.isEmpty(whiteList) || TextUtils.isEmpty(appId)) {
            return false;
        } else {
            try {
                for (String entry : whiteList.split(",")) {
                    if (appId.equals(entry.trim())) {
                        return true;
                    }
                }
            } catch (Throwable th) {
                RVLogger.e(TAG, th);
            }
            return false;
        }
    }
}
