/*
 * Converts dp to pixels and reports screen sizes, system bar heights, whether a foldable is open,
 * network state, debug build and ARM support, and shows toasts. Methods given a Context read that
 * context's resources. The others read Resources.getSystem(), except getRealScreenHeight and
 * isApkDebuggable, which use the application held in AppCoreInit. No method keeps state, so they
 * can be called in any order.
 */
package com.taobao.taolive.room.utils;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.Toast;

import com.taobao.sns.AppCoreInit;

/**
 * Screen, network and device facts for the live room, and its toasts. Screen sizes without a
 * Context come from the system's display metrics.
 */
public class AndroidUtils {

    /**
     * The int cast truncates: 10.5 dp at density 2.75 gives 28.875, so 28 px.
     */
    public static int dip2px(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * Needs no Context, so the context-free size getters work before any activity exists.
     */
    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static float getScreenDensity() {
        return metrics().density;
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The shorter screen edge, whatever the orientation. */
    public static int getScreenMinWidth() {
        // On a 1080x2340 upright screen this gives 1080, and still 1080 once rotated to 2340x1080.
        return Math.min(getScreenWidth(), getScreenHeight());
    }

    /** The longer screen edge, whatever the orientation. */
    public static int getScreenMaxWidth() {
        return Math.max(getScreenWidth(), getScreenHeight());
    }

    /**
     * The whole display's height, the system bars included.
     */
    public static int getRealScreenHeight() {
        // When the application is not yet set, or no window manager is found, this falls back to
        // the display metrics height, which may leave the system bars out.
        Application application = AppCoreInit.sApplication;
        if (application != null) {
            WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                DisplayMetrics real = new DisplayMetrics();
                // getRealMetrics fills real with the full display size, without subtracting the
                // areas the system reserves.
                windowManager.getDefaultDisplay().getRealMetrics(real);
                return real.heightPixels;
            }
        }
        return getScreenHeight();
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        // Looks the dimen up by name among the framework's resources. An id of 0 means the
        // platform has no such dimen, and the height is then reported as 0 rather than throwing.
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * A foldable screen opened up is nearly square: its short edge is at least 3/4 of the long one.
     */
    public static boolean isUnfoldInFoldableScreen(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int min = Math.min(dm.widthPixels, dm.heightPixels);
        int max = Math.max(dm.widthPixels, dm.heightPixels);
        // Multiplying avoids a division: 1800x2200 gives 7200 >= 6600, so unfolded, and 1080x2340
        // gives 4320 < 7020, so not. max > 0 keeps a zero-sized display from counting as square.
        return max > 0 && min * 4 >= max * 3;
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // An active network can still be connecting, so isConnected() must also hold.
        return info != null && info.isConnected();
    }

    /** True on a mobile (cellular) connection. */
    public static boolean isNetworkMobileType(Context context) {
        NetworkInfo info = getActiveNetwork(context);
        // Wi-Fi and other connection types give false even while connected.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * Shared by both network checks; a missing ConnectivityManager is treated like having no
     * network.
     */
    private static NetworkInfo getActiveNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public static boolean isApkDebuggable() {
        Application application = AppCoreInit.sApplication;
        // Reports false while no application has been set yet.
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isArmV7CpuType() {
        // True as soon as any supported ABI is 32-bit or 64-bit ARM, so 64-bit ARM devices count
        // too; devices with only x86 ABIs give false.
        for (String abi : Build.SUPPORTED_ABIS) {
            if ("armeabi-v7a".equals(abi) || "arm64-v8a".equals(abi)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A short toast placed by gravity (such as Gravity.CENTER).
     */
    public static void showToast(Context context, String text, int gravity) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        // Zero offsets leave the toast exactly where gravity puts it.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }
}
