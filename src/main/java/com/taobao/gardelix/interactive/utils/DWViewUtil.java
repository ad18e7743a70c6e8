package com.taobao.gardelix.interactive.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels as in portrait: the shorter side is the width.
 */
public class DWViewUtil {

    public static int getPortraitScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getPortraitScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }
}
