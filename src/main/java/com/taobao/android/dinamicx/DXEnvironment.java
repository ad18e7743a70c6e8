/*
 * Builds, once per process, a shared map of expression variables that describes the device and the
 * host app. The "system" entry holds the platform, OS version, a user-agent string, device model,
 * screen sizes, bar heights and pixel ratio, while the "app" entry holds the package name and
 * version. getConfig is the entry point: it lazily calls initCommonConfig, which reads the context
 * from Dinamic and gets the version from getAppVersion. Each method first forwards to $ipChange
 * when it is set and returns that result instead.
 */
package com.taobao.android.dinamicx;

import android.content.Context;
import android.os.Build;

import androidx.annotation.AnyThread;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.dinamic.Dinamic;
import com.taobao.android.dinamic.property.ScreenTool;
import com.taobao.android.dinamicx.expression.expr_v2.DXExprVar;
import com.taobao.android.dinamicx.widget.utils.DXNavigationBarUtils;
import com.taobao.android.dinamicx.widget.utils.DXScreenTool;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DXEnvironment {

    // Hot-patch hook, assigned by the patch runtime
    public static transient volatile IpChange $ipChange;

    public static final String STATUS_BAR_HEIGHT = "statusBarHeight";
    public static final String APP = "app";
    public static final String APP_NAME = "appName";
    public static final String APP_VERSION = "appVersion";
    public static final String USER_AGENT_FORMAT = "DX/%1$s %2$s/%3$s(%4$s) %5$s/%6$s";
    public static final String USER_AGENT = "userAgent";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String DEVICE_WIDTH = "deviceWidth";
    public static final String DEVICE_HEIGHT = "deviceHeight";
    public static final String DEVICE_PIXEL_RATIO = "devicePixelRatio";
    public static final String OS_VERSION = "osVersion";
    public static final String PLATFORM = "platform";
    public static final String SYSTEM = "system";
    /**
     * Filled only by initCommonConfig and returned directly by getConfig, so every caller gets the
     * same live instance.
     */
    private final static Map<String, DXExprVar> COMMON_CONFIG = new ConcurrentHashMap<>();
    /**
     * Becomes true only after a successful fill, and is read and written under getConfig's class
     * lock.
     */
    private static boolean sCommonInit = false;

    @AnyThread
    public static synchronized Map<String, DXExprVar> getConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Map) ipChange.ipc$dispatch("getConfig.()Ljava/util/Map;", new Object[0]);
        }
        // If the context was unavailable, the flag stays false and the next call tries again;
        // until then the returned map is empty.
        if (!sCommonInit) {
            sCommonInit = initCommonConfig();
        }
        return COMMON_CONFIG;
    }

    private static boolean initCommonConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("initCommonConfig.()Z", new Object[0])).booleanValue();
        }
        // Without a context no screen or package data can be read, so the fill is skipped, returns
        // false and leaves the map untouched.
        Context context = Dinamic.getContext();
        if (context == null) {
            return false;
        }
        JSONObject system = new JSONObject();
        system.put(PLATFORM, "Android");
        system.put(OS_VERSION, Build.VERSION.RELEASE);
        String appVersion = getAppVersion(context);
        // With an empty first argument the result reads "DX/ Android/<release>(<model>)
        // <package>/<version>".
        system.put(USER_AGENT,
                String.format(USER_AGENT_FORMAT, "", "Android", Build.VERSION.RELEASE, Build.MODEL,
                        context.getPackageName(), appVersion));
        system.put(DEVICE_MODEL, Build.MODEL);
        // Width and height are each passed through px2sp and then px2ap, and the result is boxed
        // as an Integer.
        system.put(DEVICE_WIDTH,
                Integer.valueOf(DXScreenTool.px2ap(context,
                        ScreenTool.px2sp(context, ScreenTool.getScreenWidth(context)))));
        system.put(DEVICE_HEIGHT,
                Integer.valueOf(DXScreenTool.px2ap(context,
                        ScreenTool.px2sp(context, ScreenTool.getScreenHeight(context)))));
        system.put("naviBarHeight",
                Integer.valueOf(DXScreenTool.px2ap(context, DXNavigationBarUtils.getNavigationBarHeight(context))));
        // Ratio of physical screen width to its scaled width
        float screenWidth = ScreenTool.getScreenWidth(context);
        // Rounds the raw width divided by its px2sp value; for example, 1080 over 360 gives 3.
        system.put(DEVICE_PIXEL_RATIO, Integer.valueOf(Math.round(screenWidth / ScreenTool.px2sp(context, screenWidth))));
        system.put(STATUS_BAR_HEIGHT,
                Integer.valueOf(DXScreenTool.px2ap(context, DXNavigationBarUtils.getStatusBarHeight(context))));
        JSONObject app = new JSONObject();
        app.put(APP_NAME, context.getPackageName());
        app.put(APP_VERSION, appVersion);
        // Both entries are written only after every value above has been computed.
        COMMON_CONFIG.put(SYSTEM, DXExprVar.ofObject(system));
        COMMON_CONFIG.put(APP, DXExprVar.ofObject(app));
        return true;
    }

    private static String getAppVersion(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getAppVersion.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context});
        }
        String versionName = "";
        // Any exception, such as the package not being found, leaves the empty string as the
        // returned version.
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception unused) {
        }
        return versionName;
    }
}
