/* Stand-in for the video player SDK's view helper (outside SDK): screen sizes and dp from Android's display metrics. */
package com.taobao.avplayer.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

public class DWViewUtil {

    public static int dip2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    /** The shorter side of the screen: its width when held upright. */
    public static int getPortraitScreenWidth() {
        DisplayMetrics dm = metrics();
        return Math.min(dm.widthPixels, dm.heightPixels);
    }

    /** The full width of the activity's display in pixels, system bars included. */
    public static int getRealWithInPx(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return dm.widthPixels;
    }

    /** The video's width when the screen lies sideways: the longer side of the display. */
    public static int getVideoWidthInLandscape(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return Math.max(dm.widthPixels, dm.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** The height of the display cutout at the top, or 0 where the screen has none. */
    public static int getDisplayCutoutHeight(Activity activity) {
        if (Build.VERSION.SDK_INT >= 28 && activity != null) {
            WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                return cutout.getSafeInsetTop();
            }
        }
        return 0;
    }

    /** Hides the navigation bar and returns the flags that stood before, for setNavigationBar. */
    public static int hideNavigationBar(Window window) {
        View decor = window.getDecorView();
        int old = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(old | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        return old;
    }

    public static void setNavigationBar(Window window, int flags) {
        window.getDecorView().setSystemUiVisibility(flags);
    }

    /** The video's width in landscape whatever the current orientation: the longer side of the screen. */
    public static int getRealVideoWidthInLdscapeIgOrientation(com.taobao.avplayer.DWContext context) {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    /** The video's height in landscape whatever the current orientation: the shorter side of the screen. */
    public static int getRealVideoHeightInLdscapeIgOrientation(com.taobao.avplayer.DWContext context) {
        return Math.min(getScreenWidth(), getScreenHeight());
    }
}
