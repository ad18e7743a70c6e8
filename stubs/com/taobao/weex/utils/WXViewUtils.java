/* Stand-in for the page engine's size helpers (outside SDK, a rendering engine): the screen size from
   the display metrics, and the conversion between page units (750 across the screen) and real pixels. */
package com.taobao.weex.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.util.DisplayMetrics;

public class WXViewUtils {

    public static final int DEFAULT_VIEWPORT = 750;

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Activity activity) {
        if (activity == null) {
            return getScreenWidth();
        }
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenHeight(Activity activity) {
        if (activity == null) {
            return getScreenHeight();
        }
        return metrics(activity).heightPixels;
    }

    /** Page units (750 across the screen) to real pixels. */
    public static float getRealPxByWidth(float pxValue) {
        return pxValue * getScreenWidth() / DEFAULT_VIEWPORT;
    }

    /** Real pixels to page units of the given viewport width. */
    public static float getWeexPxByReal(float realPx, int viewport) {
        int screenWidth = getScreenWidth();
        if (screenWidth == 0) {
            return realPx;
        }
        return realPx * viewport / screenWidth;
    }

    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}
