package com.taobao.sns.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size and density, and dp/px conversion. The values are read from the system's display
 * metrics when the class loads and again by init (AppCoreInit calls it with the Application).
 */
public class LocalDisplay {
    /**
     * Design drafts are drawn for a screen this many dp wide; designedDP2px scales to the real
     * width.
     */
    public static final int DESIGNED_SCREEN_WIDTH_DP = 320;

    public static int SCREEN_WIDTH_PIXELS;
    public static int SCREEN_HEIGHT_PIXELS;
    public static float SCREEN_DENSITY;
    public static int SCREEN_WIDTH_DP;
    public static int SCREEN_HEIGHT_DP;

    static {
        setMetrics(Resources.getSystem().getDisplayMetrics());
    }

    public static void init(Context context) {
        setMetrics(context.getResources().getDisplayMetrics());
    }

    private static void setMetrics(DisplayMetrics dm) {
        SCREEN_WIDTH_PIXELS = dm.widthPixels;
        SCREEN_HEIGHT_PIXELS = dm.heightPixels;
        SCREEN_DENSITY = dm.density;
        SCREEN_WIDTH_DP = (int) (SCREEN_WIDTH_PIXELS / dm.density);
        SCREEN_HEIGHT_DP = (int) (SCREEN_HEIGHT_PIXELS / dm.density);
    }

    /**
     * Rounded to the nearest pixel: 10dp at density 3 gives 30.
     */
    public static int dp2px(float dp) {
        return (int) (dp * SCREEN_DENSITY + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / SCREEN_DENSITY + 0.5f);
    }

    /**
     * A size from a 320dp-wide draft, scaled to this screen's width: 10 on a 1080px screen gives
     * 34.
     */
    public static int designedDP2px(float designedDp) {
        return (int) (designedDp * SCREEN_WIDTH_PIXELS / DESIGNED_SCREEN_WIDTH_DP + 0.5f);
    }

    /**
     * The width of the given context's display, which follows rotation.
     */
    public static int getScreenWidthPixels(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
