/*
 * Caches the screen's density and size in static fields set by init. Until init runs, dip2px uses
 * density 1 and both size getters return 0.
 */
package com.alibaba.android.aura.util;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

/**
 * The screen's metrics, taken once from the first context that starts a page.
 */
public final class AURADisplayUtil {
    private static float sDensity = 1f;
    private static int sScreenWidth;
    private static int sScreenHeight;

    private AURADisplayUtil() {
    }

    public static void init(@NonNull Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        sDensity = metrics.density;
        sScreenWidth = metrics.widthPixels;
        sScreenHeight = metrics.heightPixels;
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before truncating rounds the result: 10 dip at density 2.75 is 27.5 + 0.5,
        // which gives 28 px.
        return (int) (dip * sDensity + 0.5f);
    }

    public static int getScreenWidth() {
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        return sScreenHeight;
    }
}
