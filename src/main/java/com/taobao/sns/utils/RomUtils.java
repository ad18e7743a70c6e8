package com.taobao.sns.utils;

import android.os.Build;

/**
 * Which maker's ROM the device runs, told by its manufacturer name.
 */
public class RomUtils {

    public static boolean isMiui() {
        return isMaker("xiaomi");
    }

    public static boolean isEmui() {
        return isMaker("huawei") || isMaker("honor");
    }

    public static boolean isOppo() {
        return isMaker("oppo");
    }

    public static boolean isVivo() {
        return isMaker("vivo");
    }

    public static boolean isFlyme() {
        return isMaker("meizu");
    }

    public static boolean isSmartisan() {
        return isMaker("smartisan");
    }

    public static boolean is360() {
        return isMaker("360") || isMaker("qiku");
    }

    private static boolean isMaker(String name) {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().contains(name);
    }
}
