/*
 * Fills a map with display measurements for a mini-app system-info call: the screen size in
 * physical pixels and in density-scaled units, the pixel ratio, the title and status bar heights,
 * whether the title is transparent, and the usable window size. putFieldValues is the entry point.
 * It reads start parameters from the active page, or from the app when the page has none. It takes
 * the window height from the rendered view, or else from getHeight, which subtracts bars from a
 * screen height chosen by getHeightPixels. Status and title bar heights are cached in instance
 * fields after their first nonzero result, so one instance reuses them across calls.
 */
package com.alibaba.ariver.commonability.device.jsapi.system.field.group;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.ViewUtils;
import com.alibaba.ariver.commonability.core.util.NavigationBarCompat;
import com.alibaba.ariver.commonability.device.jsapi.system.field.base.DynamicFieldGroup;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViewPropFieldGroup extends DynamicFieldGroup {
    /**
     * When this handler is set, every method below passes its signature string and arguments to it
     * and returns the handler's result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String PIXEL_RATIO = "pixelRatio";
    private static final String SCREEN = "screen";
    private static final String SCREEN_HEIGHT = "screenHeight";
    private static final String SCREEN_WIDTH = "screenWidth";
    private static final String STATUS_BAR_HEIGHT = "statusBarHeight";
    private static final String TAG = "CommonAbility#ViewPropFieldGroup";
    private static final String TITLE_BAR_HEIGHT = "titleBarHeight";
    private static final String TRANSPARENT_TITLE = "transparentTitle";
    private static final String WINDOW_HEIGHT = "windowHeight";
    private static final String WINDOW_WIDTH = "windowWidth";
    /**
     * Status bar height in pixels divided by density; 0 means not yet found, so the next call
     * looks it up again.
     */
    private int mStatusBarHeight = 0;
    /**
     * Title bar height in the same scaled units, cached the same way as the status bar height.
     */
    private int mTitleBarHeight = 0;

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.DynamicFieldGroup
    public List<String> getFieldNames() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (List) ipChange.ipc$dispatch("getFieldNames.()Ljava/util/List;", new Object[]{this});
        }
        // The capacity of 9 matches the nine names added, and each name is a key that
        // putFieldValues writes; screen holds a nested object rather than a number.
        ArrayList fieldNames = new ArrayList(9);
        fieldNames.add(SCREEN);
        fieldNames.add(SCREEN_HEIGHT);
        fieldNames.add("screenWidth");
        fieldNames.add("pixelRatio");
        fieldNames.add(WINDOW_HEIGHT);
        fieldNames.add(WINDOW_WIDTH);
        fieldNames.add(TITLE_BAR_HEIGHT);
        fieldNames.add(STATUS_BAR_HEIGHT);
        fieldNames.add(TRANSPARENT_TITLE);
        return fieldNames;
    }

    @Override // com.alibaba.ariver.commonability.device.jsapi.system.field.base.DynamicFieldGroup
    public void putFieldValues(Context context, App app, Map<String, Object> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("putFieldValues.(Landroid/content/Context;Lcom/alibaba/ariver/app/api/App;Ljava/util/Map;)V", new Object[]{this, context, app, map});
        } else if (app != null) {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            map.put("pixelRatio", Float.valueOf(density));
            Page page = null;
            if (app.getActivePage() != null) {
                page = app.getActivePage();
            }
            // Page start params take priority; the app's params are used when there is no active
            // page or the page has none. The chosen bundle must be non-null because the next line
            // reads from it.
            Bundle startParams = (page == null || page.getStartParams() == null) ? app.getStartParams() : page.getStartParams();
            boolean isTransparentTitle = ViewUtils.isTransparentTitle(startParams, startParams.getString("transparentTitle"));
            map.put(TRANSPARENT_TITLE, Boolean.valueOf(isTransparentTitle));
            map.put(TITLE_BAR_HEIGHT, Integer.valueOf(getTitleBarHeight(context, app)));
            map.put(STATUS_BAR_HEIGHT, Integer.valueOf(getStatusBarHeight(context)));
            map.put("screenHeight", Integer.valueOf(displayMetrics.heightPixels));
            map.put("screenWidth", Integer.valueOf(displayMetrics.widthPixels));
            JSONObject screen = new JSONObject();
            // Pixel sizes are divided by density and rounded, so 1080 x 2340 pixels at density
            // 2.75 gives 393 x 851.
            screen.put("width", (Object) Integer.valueOf(Math.round(((float) displayMetrics.widthPixels) / density)));
            screen.put("height", (Object) Integer.valueOf(Math.round(((float) displayMetrics.heightPixels) / density)));
            map.put(SCREEN, screen);
            // windowWidth is the same as the scaled screen width; only the height is adjusted for
            // bars.
            map.put(WINDOW_WIDTH, Integer.valueOf(Math.round(((float) displayMetrics.widthPixels) / density)));
            int windowHeight;
            // Prefer the measured height of the rendered view; otherwise derive it from the screen
            if (!(page == null || page.getRender() == null || page.getRender().getView() == null || page.getRender().getView().getHeight() == 0)) {
                // The view height is in pixels, so it is scaled the same way. A missing page,
                // render or view, or a height of 0, uses the computed path instead.
                windowHeight = Math.round(((float) page.getRender().getView().getHeight()) / density);
                RVLogger.d(TAG, "use webView height");
            } else {
                RVLogger.d(TAG, "use calculate height");
                windowHeight = getHeight(context, app, startParams, isTransparentTitle);
            }
            map.put(WINDOW_HEIGHT, Integer.valueOf(windowHeight));
        }
    }

    /**
     * Starts from the chosen screen height in scaled units. It subtracts the title and status bars
     * unless the page is fullscreen or its title is transparent, then subtracts the tab bar when
     * enableTabBar is YES and the app is on its first page. For example, 851 minus a 48 title bar
     * and a 24 status bar gives 779, and a 154 px tab bar at density 2.75 (56) leaves 723.
     */
    private int getHeight(Context context, App app, Bundle bundle, boolean transparentTitle) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getHeight.(Landroid/content/Context;Lcom/alibaba/ariver/app/api/App;Landroid/os/Bundle;Z)I", new Object[]{this, context, app, bundle, Boolean.valueOf(transparentTitle)})).intValue();
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        boolean tabBarEnabled = TextUtils.equals(bundle.getString("enableTabBar"), "YES");
        // A missing nxNavigationBarStatus reads as 0, which getHeightPixels treats as the
        // navigator being hidden.
        int height = Math.round(((float) getHeightPixels(displayMetrics, context, bundle.getInt("nxNavigationBarStatus"))) / displayMetrics.density);
        if (!bundle.getBoolean("fullscreen", false) && !transparentTitle) {
            height -= getTitleBarHeight(context, app) + getStatusBarHeight(context);
            RVLogger.d(TAG, "No fullScreen:" + height);
        }
        if (tabBarEnabled && app.isFirstPage()) {
            // The tab bar height comes as a MeasureSpec, so its size part is extracted before
            // dividing by density.
            height -= Math.round(((float) View.MeasureSpec.getSize(app.getAppContext().getViewSpecProvider().getTabBarHeightSpec())) / displayMetrics.density);
            RVLogger.d(TAG, "has tabBar:" + height);
        }
        return height;
    }

    /**
     * Returns a pixel height. It uses the plain metrics height when context is null, when the
     * device has a physical navigation bar, or below API 17, where getRealMetrics is unavailable.
     * Otherwise it uses the real display height, less the virtual navigation bar when one is
     * reported.
     */
    private int getHeightPixels(DisplayMetrics displayMetrics, Context context, int navigationBarStatus) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getHeightPixels.(Landroid/util/DisplayMetrics;Landroid/content/Context;I)I", new Object[]{this, displayMetrics, context, Integer.valueOf(navigationBarStatus)})).intValue();
        }
        int heightPixels = displayMetrics.heightPixels;
        if (context == null) {
            return heightPixels;
        }
        if (NavigationBarCompat.hasPhysicalNavigationBar(context)) {
            RVLogger.d(TAG, "has physical NavigationBar");
            return heightPixels;
        } else if (Build.VERSION.SDK_INT < 17) {
            return heightPixels;
        } else {
            DisplayMetrics realMetrics = new DisplayMetrics();
            boolean navigatorShown = true;
            // Status 1 marks the navigator as shown and any other value marks it hidden. This
            // default is set on NavigationBarCompat before it is asked whether a virtual bar
            // exists.
            if (navigationBarStatus != 1) {
                navigatorShown = false;
            }
            NavigationBarCompat.setDefaultNavigatorShown(navigatorShown);
            boolean hasVirtualNavigationBar = NavigationBarCompat.hasVirtualNavigationBar(context);
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(realMetrics);
            if (!hasVirtualNavigationBar) {
                heightPixels = realMetrics.heightPixels;
                RVLogger.d(TAG, "navigationBar is hiding");
            } else {
                // For example, a real height of 2400 with a 126 px navigation bar gives 2274.
                heightPixels = realMetrics.heightPixels - NavigationBarCompat.getHeight(context);
                RVLogger.d(TAG, "navigationBar is showing");
            }
            return heightPixels;
        }
    }

    /**
     * A cached nonzero value is returned at once. Otherwise the platform status_bar_height
     * dimension is read and divided by density.
     */
    private int getStatusBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getStatusBarHeight.(Landroid/content/Context;)I", new Object[]{this, context})).intValue();
        }
        int statusBarHeight = this.mStatusBarHeight;
        if (statusBarHeight != 0) {
            return statusBarHeight;
        }
        if (context == null) {
            return 0;
        }
        // getIdentifier returns 0 when the resource does not exist; then 0 is returned and not
        // cached, so the lookup repeats on later calls.
        int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (identifier > 0) {
            this.mStatusBarHeight = Math.round(((float) context.getResources().getDimensionPixelSize(identifier)) / context.getResources().getDisplayMetrics().density);
        }
        return this.mStatusBarHeight;
    }

    /**
     * Uses the same caching as getStatusBarHeight, dividing the provider's raw title bar height by
     * density. A null context, app context or view spec provider yields 0 without caching, and app
     * itself must be non-null.
     */
    private int getTitleBarHeight(Context context, App app) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getTitleBarHeight.(Landroid/content/Context;Lcom/alibaba/ariver/app/api/App;)I", new Object[]{this, context, app})).intValue();
        }
        int titleBarHeight = this.mTitleBarHeight;
        if (titleBarHeight != 0) {
            return titleBarHeight;
        }
        if (context == null || app.getAppContext() == null || app.getAppContext().getViewSpecProvider() == null) {
            return 0;
        }
        this.mTitleBarHeight = Math.round(app.getAppContext().getViewSpecProvider().getTitleBarRawHeight() / context.getResources().getDisplayMetrics().density);
        return this.mTitleBarHeight;
    }

    /**
     * No method name is matched, so every call throws InstantReloadException with the name and its
     * hash code; rethrow$ lets it escape unchecked.
     */
    public static Object ipc$super(ViewPropFieldGroup group, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/alibaba/ariver/commonability/device/jsapi/system/field/group/ViewPropFieldGroup"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked throwable be thrown without a throws clause; the
        // declared RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
