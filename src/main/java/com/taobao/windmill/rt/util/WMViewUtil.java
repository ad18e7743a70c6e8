/*
 * Reads the display metrics from the context's resources on every call and returns one of their
 * values, with nothing cached between calls.
 */
package com.taobao.windmill.rt.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's measures in pixels, as the mini-app runtime reports them to scripts.
 */
public class WMViewUtil {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    /**
     * Gives the same logical density as getScreenDensity, for example 3.0 on a 480 dpi screen.
     */
    public static float getPixelRatio(Context context) {
        return metrics(context).density;
    }

    public static float getScreenDensity(Context context) {
        return metrics(context).density;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }
}
