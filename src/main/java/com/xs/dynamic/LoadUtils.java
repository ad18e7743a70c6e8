/*
 * One static helper that reads the first entry of a PackageInfo's activities array; null info, a
 * null array or an empty array all yield null instead of throwing.
 */
package com.xs.dynamic;

import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

/**
 * 插件包的辅助方法。
 */
public class LoadUtils {

    /**
     * 插件的默认 Activity：清单里声明的第一个 Activity（解析包时需带 GET_ACTIVITIES），没有时为 null。
     */
    public static String getDefaultActivityName(PackageInfo packageInfo) {
        if (packageInfo == null) {
            return null;
        }
        ActivityInfo[] activities = packageInfo.activities;
        if (activities == null || activities.length == 0) {
            return null;
        }
        return activities[0].name;
    }
}
