package com.taobao.sns.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Colours of the system status bar: a plain colour, a drawable (gradient) behind it, the status bar
 * text mode, and layouts that draw under it.
 */
public class StatusBarUtil {
    public static Drawable getDrawable(int color) {
        return new ColorDrawable(color);
    }

    public static Drawable getGradientDrawable(int[] colors, GradientDrawable.Orientation orientation) {
        return new GradientDrawable(orientation, colors);
    }

    public static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /** A plain colour for the status bar; darkText asks for dark icons and text on it. */
    public static void setColor(Activity activity, int color, boolean darkText) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        setStatusBarTextColor(window, darkText);
    }

    /** A colour or drawable resource behind the status bar. */
    public static void setGradientColor(Activity activity, int resId) {
        setGradientColor(activity, ContextCompat.getDrawable(activity, resId));
    }

    /**
     * A drawable behind the status bar: a colour is set directly, anything else on the theme's view as tall as the
     * window's top inset.
     */
    public static void setGradientColor(Activity activity, Drawable drawable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP || drawable == null) {
            return;
        }
        if (drawable instanceof ColorDrawable) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(((ColorDrawable) drawable).getColor());
            View fakeBar = window.getDecorView().findViewWithTag(com.telnenor.theme.StatusBarUtil.TAG_STATUS_BAR_VIEW);
            if (fakeBar != null) {
                fakeBar.setVisibility(View.GONE);
            }
            return;
        }
        com.telnenor.theme.StatusBarUtil.setGradientColor(activity, drawable).setVisibility(View.VISIBLE);
    }

    /** Dark (true) or light (false) icons and text in the status bar. */
    public static void setStatusBarTextColor(Window window, boolean darkText) {
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = window.getDecorView();
        int flags = decorView.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
    }

    public static void setTextMode(Activity activity, boolean darkText) {
        setStatusBarTextColor(activity.getWindow(), darkText);
    }

    /** The content draws under a transparent status bar. */
    public static void removeStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /** Same as removeStatusBar, with light text for a full-screen dark page. */
    public static void setTransparent(Activity activity) {
        removeStatusBar(activity);
        setTextMode(activity, false);
    }
}
