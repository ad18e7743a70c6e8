package com.taobao.taolive.uikit.utils;

import android.os.Build;

/**
 * Device facts for the live cards.
 */
public class AndroidUtils {

    /** True on ARM devices that can run the live player's native code (v7a or 64-bit ARM). */
    public static boolean isArmV7CpuType() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if ("armeabi-v7a".equals(abi) || "arm64-v8a".equals(abi)) {
                return true;
            }
        }
        return false;
    }
}
