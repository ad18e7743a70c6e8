/*
 * Reports whether the running platform's API level is at least KitKat, Oreo or Pie by comparing
 * Build.VERSION.SDK_INT with the matching version code.
 */
package com.taobao.sns.utils;

import android.os.Build;

/**
 * Checks of the running platform version.
 */
public class Version {

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean hasOreo() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    public static boolean hasPie() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}
