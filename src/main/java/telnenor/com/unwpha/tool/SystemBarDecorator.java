package telnenor.com.unwpha.tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Makes an activity's status bar immersive (the page draws under a transparent status bar) or tints it, and
 * tells the status bar height.
 */
public class SystemBarDecorator {

    private final Activity mActivity;
    private SystemBarConfig mConfig;

    public SystemBarDecorator(Activity activity) {
        mActivity = activity;
        if (activity != null) {
            mConfig = new SystemBarConfig(getStatusBarHeight(activity));
        }
    }

    /** The status bar sizes of the activity; null without an activity. */
    public SystemBarConfig getConfig() {
        return mConfig;
    }

    /** Transparent status bar with the page drawn under it. */
    public void enableImmersiveStatusBar() {
        enableImmersiveStatus("#00000000", false);
    }

    /**
     * Status bar in color (a #AARRGGBB or #RRGGBB text) with the page drawn under it; darkText gives dark
     * icons and text for a light bar.
     */
    public void enableImmersiveStatus(String color, boolean darkText) {
        if (mActivity == null || Build.VERSION.SDK_INT < 21) {
            return;
        }
        Window window = mActivity.getWindow();
        int barColor = Color.TRANSPARENT;
        if (!TextUtils.isEmpty(color)) {
            try {
                barColor = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                barColor = Color.TRANSPARENT;
            }
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (darkText && Build.VERSION.SDK_INT >= 23) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
        window.setStatusBarColor(barColor);
    }

    /** Height of the status bar in pixels, from the system dimension; 0 where the system has none. */
    public static int getStatusBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static class SystemBarConfig {
        private final int mStatusBarHeight;

        SystemBarConfig(int statusBarHeight) {
            mStatusBarHeight = statusBarHeight;
        }

        public int getStatusBarHeight() {
            return mStatusBarHeight;
        }
    }
}
