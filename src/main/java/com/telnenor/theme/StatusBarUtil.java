package com.telnenor.theme;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Paints the status bar of an activity with a drawable (a gradient that continues the header's).
 */
public class StatusBarUtil {
    /** The tag of the view behind the status bar. */
    public static final String TAG_STATUS_BAR_VIEW = "unw_status_bar_view";

    /**
     * Makes the status bar transparent and puts a view with drawable under it, at the top of the window's
     * decor view, as tall as the window's top inset (none where the window has no status bar). Gives that view (null
     * where the status bar cannot be painted).
     */
    public static View setGradientColor(Activity activity, Drawable drawable) {
        if (activity == null || Build.VERSION.SDK_INT < 21) {
            return null;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        ViewGroup decorView = (ViewGroup) window.getDecorView();
        View statusBarView = decorView.findViewWithTag(TAG_STATUS_BAR_VIEW);
        if (statusBarView == null) {
            statusBarView = new View(activity) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getTopInset(this));
                }
            };
            statusBarView.setTag(TAG_STATUS_BAR_VIEW);
            decorView.addView(statusBarView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        statusBarView.setBackground(drawable);
        return statusBarView;
    }

    /** The window's top inset (its status bar) over the view: 0 where the window has none. */
    private static int getTopInset(View view) {
        if (Build.VERSION.SDK_INT < 23) {
            return getStatusBarHeight((Activity) view.getContext());
        }
        WindowInsets insets = view.getRootWindowInsets();
        return insets == null ? 0 : insets.getSystemWindowInsetTop();
    }

    public static int getStatusBarHeight(Activity activity) {
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }
}
