package com.taobao.message.kit.util;

import android.app.Application;

/**
 * Reads secrets that the app keeps in the device's security guard. This build carries no security
 * guard store, so no secret can be read: every key answers the empty string, which callers treat
 * as "not configured".
 */
public class SecUtils {

    private static final String TAG = "SecUtils";

    public static String decryptBySecurityGuard(Application application, String key) {
        if (!TextUtils.isEmpty(key)) {
            MessageLog.w(TAG, "no security guard store, cannot read " + key);
        }
        return "";
    }
}
