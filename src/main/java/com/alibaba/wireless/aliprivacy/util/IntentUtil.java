/*
 * Tells whether any activity can handle an intent, using the package manager of the recorded
 * application context.
 */
package com.alibaba.wireless.aliprivacy.util;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.alibaba.wireless.aliprivacy.router.common.Environment;

/**
 * Intent 是否有可以打开它的页面（按设置引擎记下的 application context 查询）
 */
public class IntentUtil {

    public static boolean hasIntent(Intent intent) {
        if (intent == null || Environment.sAppContext == null) {
            return false;
        }
        PackageManager pm = Environment.sAppContext.getPackageManager();
        // MATCH_DEFAULT_ONLY counts only activities that accept the default category, which are
        // the ones a plain startActivity reaches.
        return !pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
    }
}
