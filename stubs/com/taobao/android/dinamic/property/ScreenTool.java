/* Stand-in for the old template engine's screen tool (outside SDK): screen size and pixel to sp conversion from the display metrics. */
package com.taobao.android.dinamic.property;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenTool {

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(metrics.widthPixels, metrics.heightPixels);
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.max(metrics.widthPixels, metrics.heightPixels);
    }

    public static float px2sp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return scaledDensity > 0 ? px / scaledDensity : px;
    }
}
