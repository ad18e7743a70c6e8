package com.tmall.stylekit.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算: dp, sp and "ap" (a length on a 750 wide design, scaled to the screen width) to pixels.
 */
public class StyleKitDimenUtils {

    private static final float DESIGN_WIDTH = 750f;

    private static float density = 1f;
    private static float scaledDensity = 1f;
    private static int screenWidth = 750;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        screenWidth = Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static float dp2px(float dp) {
        return dp * density;
    }

    public static float sp2px(float sp) {
        return sp * scaledDensity;
    }

    public static float ap2px(float ap) {
        return ap * screenWidth / DESIGN_WIDTH;
    }
}
