/*
 * Builds a fastjson JSONObject that describes the device, the screen and the host page for a given
 * Activity and an optional ExtraSystemInfo. getSystemInfo fills in the device and screen fields
 * first, and it stops early when the Activity is null, when the DisplayMetrics are null or when no
 * ExtraSystemInfo is given. Only with an ExtraSystemInfo does it compute windowHeight, add the
 * page and app fields, and add the permission and switch flags through updateSetting and
 * SystemUtils. windowHeight is computed by getHeight, which uses getHeightPixels and
 * getTitleAndStatusBarHeight; getHeightPixels can use the real display height when the config
 * ta_systemInfo_enable_height_adaptation enables it for the appId. Pixel values are divided by the
 * display density to report dp.
 */
package com.alibaba.ariver.commonability.core.service;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.ariver.commonability.core.util.AOMPDeviceUtils;
import com.alibaba.ariver.commonability.core.util.CommonUtils;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.commonability.core.util.NavigationBarCompat;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.multiinstance.InstanceType;
import com.alibaba.ariver.kernel.common.multiinstance.MultiInstanceUtils;
import com.alibaba.ariver.kernel.common.service.RVConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.File;

public class SystemInfoService {
    private static final String TAG = "CommonAbility#systemInfo";

    /**
     * 默认字体大小
     **/
    private static final float DEFAULT_TEXT_SIZE = 16;
    /**
     * When this is set to a non-null IpChange, every method of this class passes its arguments to
     * ipc$dispatch and returns that result instead of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * 获取系统信息
     */
    public JSONObject getSystemInfo(Activity activity, ExtraSystemInfo extraSystemInfo) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (JSONObject) $ipChange.ipc$dispatch("getSystemInfo.(Landroid/app/Activity;Lcom/alibaba/ariver/commonability/core/service/SystemInfoService$ExtraSystemInfo;)Lcom/alibaba/fastjson/JSONObject;", new Object[]{this, activity, extraSystemInfo}); }
        JSONObject jsonObject = new JSONObject();
        // A null activity gives an empty object rather than null, so callers always receive a
        // JSONObject.
        if (activity == null) {
            return jsonObject;
        }
        // An exception thrown anywhere in this block is only logged, and the fields put before it
        // stay, so a partial object is returned.
        try {
            DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
            jsonObject.put("apiLevel", Build.VERSION.SDK_INT);
            jsonObject.put("brand", Build.BRAND);
            // This is a formatted total size of the data partition, or "" below API 18 or on
            // failure.
            jsonObject.put("storage", getInternalMemorySize(activity));
            jsonObject.put("system", Build.VERSION.RELEASE);
            jsonObject.put("platform", "Android");
            jsonObject.put("model", Build.MANUFACTURER + " " + Build.MODEL);
            // Without metrics, only the device fields above are present.
            if (metrics == null) {
                return jsonObject;
            }
            float density = metrics.density;
            // Pixels are converted to dp and rounded, e.g. widthPixels 1080 at density 3.0 gives
            // 360, which windowWidth reuses below.
            int contentWidth = Math.round(metrics.widthPixels / density);

            // screenHeight and screenWidth stay in raw pixels, while screen.width and
            // screen.height below are in dp.
            jsonObject.put("screenHeight", metrics.heightPixels);
            jsonObject.put("screenWidth", metrics.widthPixels);

            JSONObject screenJson = new JSONObject();
            screenJson.put("width", Math.round(metrics.widthPixels / density));
            screenJson.put("height", Math.round(metrics.heightPixels / density));
            jsonObject.put("screen", screenJson);

            jsonObject.put("pixelRatio", Float.valueOf(density));
            jsonObject.put("windowWidth", contentWidth);
            // The status bar height is reported in dp, and it is 0 when density is not positive.
            jsonObject.put("statusBarHeight", Float.valueOf(getStatusBarHeight(activity, density)));
            // Without ExtraSystemInfo, windowHeight, the page and app fields, and the permission
            // flags are all absent.
            if (extraSystemInfo == null) {
                return jsonObject;
            }
            jsonObject.put("windowHeight", getHeight(activity, metrics, extraSystemInfo));
            // The battery level becomes a percent string, e.g. 85 gives "85%".
            jsonObject.put("currentBattery", extraSystemInfo.currentBattery + "%");
            jsonObject.put("transparentTitle", extraSystemInfo.transparentTitle);
            // The title bar height is given in pixels and is reported in rounded dp, e.g. 144 at
            // density 3.0 gives 48.
            jsonObject.put("titleBarHeight", Integer.valueOf(Math.round(extraSystemInfo.titleBarHeight / density)));
            jsonObject.put("app", extraSystemInfo.appAlias);
            jsonObject.put("performance", extraSystemInfo.performance);
            jsonObject.put("language", extraSystemInfo.language);
            jsonObject.put("version", extraSystemInfo.versionName);
            // A fontSizeSetting of 0, which is the field default, means unset and is reported as
            // 16.
            jsonObject.put("fontSizeSetting", extraSystemInfo.fontSizeSetting == 0 ? DEFAULT_TEXT_SIZE : extraSystemInfo.fontSizeSetting);
            jsonObject.put("platformType", extraSystemInfo.instanceType.getValue());
            // Adds the permission and switch flags to the same object in place.
            updateSetting(activity, jsonObject);
        } catch (Exception e) {
            RVLogger.e(TAG, "exception detail: " + e.getMessage());
        }

        return jsonObject;
    }

    /**
     * 更新设置
     */
    public void updateSetting(Activity context, JSONObject result) {

        if ($ipChange != null && $ipChange instanceof IpChange) { $ipChange.ipc$dispatch("updateSetting.(Landroid/app/Activity;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, context, result}); return;}

        // The config switch defaults to true; when it is false, result is left without any
        // permission or switch flags.
        if (!ConfigService.getBoolean("ta_systeminfo_update_setting", true)) {
            return;
        }
        // Runtime permissions are checked from API 23. Below that, permissions are granted at
        // install time, so all three are reported true.
        if (Build.VERSION.SDK_INT >= 23) {
            result.put("cameraAuthorized", SystemUtils.hasPermission(context, Manifest.permission.CAMERA));
            // Location counts as authorized if either the coarse or the fine permission is
            // granted.
            result.put("locationAuthorized", SystemUtils.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                || SystemUtils.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION));
            result.put("microphoneAuthorized", SystemUtils.hasPermission(context, Manifest.permission.RECORD_AUDIO));
        } else {
            result.put("cameraAuthorized", true);
            result.put("locationAuthorized", true);
            result.put("microphoneAuthorized", true);
        }
        result.put("notificationAuthorized", SystemUtils.isNotificationsEnabled(context));
        result.put("bluetoothEnabled", SystemUtils.isBluetoothEnabled());
        result.put("locationEnabled", SystemUtils.isGpsEnabled(context));
        result.put("wifiEnabled", SystemUtils.isWifiEnabled(context));
    }

    /**
     * 获取状态栏高度
     */
    private float getStatusBarHeight(Activity activity, float density) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getStatusBarHeight.(Landroid/app/Activity;F)F", new Object[]{this, activity, new Float(density)})).floatValue(); }
        // Returns 0 when activity is null or density is not positive, which also avoids dividing
        // by zero.
        Rect rect = new Rect();
        if (activity != null && density > 0) {
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
            // The top of the visible window frame is taken as the status bar height in pixels; a
            // value of 0 falls back to the framework status_bar_height dimension.
            float statusHeight = rect.top;
            if (statusHeight == 0) {
                statusHeight = getStatusBarHeightByResource(activity);
            }
            // Pixels are converted to dp, e.g. 72 px at density 3.0 gives 24.
            return statusHeight / density;
        }
        return 0;
    }

    /**
     * 获取高度
     */
    private int getHeight(Activity activity, DisplayMetrics metrics, ExtraSystemInfo extraSystemInfo) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getHeight.(Landroid/app/Activity;Landroid/util/DisplayMetrics;Lcom/alibaba/ariver/commonability/core/service/SystemInfoService$ExtraSystemInfo;)I", new Object[]{this, activity, metrics, extraSystemInfo})).intValue(); }

        int height = 0;
        // With a full screen or a transparent title, the page covers the whole usable height, so
        // nothing is subtracted.
        if (extraSystemInfo.fullScreen || extraSystemInfo.transparentTitle) {
            if (metrics != null) {
                height = Math.round(getHeightPixels(extraSystemInfo, metrics, activity) / metrics.density);
            }
        } else {
            // Otherwise the status bar and title bar pixels are subtracted before converting, e.g.
            // (2200 - (72 + 144)) / 3.0 = 661.3, which rounds to 661.
            int titleAndStatusBarHeight = getTitleAndStatusBarHeight(activity, extraSystemInfo.titleBarHeight);
            if (metrics != null) {
                height = Math.round((getHeightPixels(extraSystemInfo, metrics, activity) - titleAndStatusBarHeight) / metrics.density);
            }
        }
        // The tab bar height is given in pixels and is converted to dp before it is subtracted.
        if (extraSystemInfo.enableTabBar) {
            height -= Math.round(extraSystemInfo.tabBarHeight / metrics.density);
        }
        // A positive webViewHeight replaces all of the above once it rounds to more than 0 dp;
        // e.g. 1 px at density 3.0 rounds to 0 and is ignored.
        if (extraSystemInfo.webViewHeight > 0) {
            int tempHeight = Math.round(extraSystemInfo.webViewHeight / metrics.density);
            if (tempHeight > 0) {
                height = tempHeight;
            }
            RVLogger.d(TAG, "use webView Height");
        }
        RVLogger.d(TAG, "webView height：" + extraSystemInfo.webViewHeight + ",fullScreen：" +
            extraSystemInfo.fullScreen + ",transparentTitle：" + extraSystemInfo.transparentTitle +
            ",enableTabBar：" + extraSystemInfo.enableTabBar + ",final height：" + height);
        return height;
    }

    /**
     * Returns the status bar height plus the title bar height in pixels; a height of 0 is replaced
     * by 48 dp.
     */
    private int getTitleAndStatusBarHeight(Activity activity, float height) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getTitleAndStatusBarHeight.(Landroid/app/Activity;F)I", new Object[]{this, activity, new Float(height)})).intValue(); }
        try {
            // 获得状态栏高度
            Rect rect = new Rect();
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(rect);
            float statusHeight = rect.top;
            if (statusHeight == 0) {
                statusHeight = getStatusBarHeightByResource(activity);
            }
            if (height == 0) {
                height = CommonUtils.dip2px(activity, 48);
            }
            // The float sum is truncated to an int, e.g. 72 + 144 = 216.
            return (int) (statusHeight + height);
        } catch (Throwable throwable) {
            // default is 73dp
            return CommonUtils.dip2px(activity, 1) * 73;
        }
    }

    /**
     * Returns the usable screen height in pixels. It keeps metrics.heightPixels unless the
     * activity is non-null, adaptation is enabled for this app, there is no physical navigation
     * bar, the API is 17 or higher and a WindowManager is available.
     */
    private static int getHeightPixels(ExtraSystemInfo extraSystemInfo, DisplayMetrics metrics, Activity activity) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getHeightPixels.(Lcom/alibaba/ariver/commonability/core/service/SystemInfoService$ExtraSystemInfo;Landroid/util/DisplayMetrics;Landroid/app/Activity;)I", new Object[]{extraSystemInfo, metrics, activity})).intValue(); }

        int result = metrics.heightPixels;
        if (activity == null) {
            return result;
        }
        if (!enableAdapterNavigationBar(extraSystemInfo)) {
            RVLogger.d(TAG, "disable adapter navigationBar");
            return result;
        }
        if (NavigationBarCompat.hasPhysicalNavigationBar(activity)) {
            RVLogger.d(TAG, "has physical NavigationBar");
            return result;
        }
        DisplayMetrics fullMetrics = new DisplayMetrics();
        // A navigateStatus of 1 marks the navigation bar as shown by default before the virtual
        // bar is queried.
        NavigationBarCompat.setDefaultNavigatorShown(extraSystemInfo.navigateStatus == 1);
        boolean hasVirtualNavigationBar = NavigationBarCompat.hasVirtualNavigationBar(activity);
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (Build.VERSION.SDK_INT >= 17) {
            if (windowManager != null) {
                // getRealMetrics gives the full display height, including the system bars that
                // metrics.heightPixels may leave out.
                windowManager.getDefaultDisplay().getRealMetrics(fullMetrics);
                if (!hasVirtualNavigationBar) {
                    result = fullMetrics.heightPixels;
                    RVLogger.d(TAG, "navigationBar is hiding");
                } else {
                    // When the virtual bar is showing, its height is taken off the real height,
                    // e.g. 2340 - 126 = 2214.
                    result = fullMetrics.heightPixels - NavigationBarCompat.getHeight(activity);
                    RVLogger.d(TAG, "navigationBar is showing");
                }
            }
        }
        return result;
    }

    /**
     * Returns true only when the config value is "all" or is a comma-separated list that contains
     * this appId. Entries are trimmed, so "a1, b2" matches appId "b2". A missing config service, a
     * null info, an empty config value or an empty appId all give false.
     */
    private static boolean enableAdapterNavigationBar(ExtraSystemInfo extraSystemInfo) {

        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("enableAdapterNavigationBar.(Lcom/alibaba/ariver/commonability/core/service/SystemInfoService$ExtraSystemInfo;)Z", new Object[]{extraSystemInfo});}

        RVConfigService configService = RVProxy.get(RVConfigService.class);
        if (configService != null && extraSystemInfo != null) {
            String value = configService.getConfig("ta_systemInfo_enable_height_adaptation", "");
            if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(extraSystemInfo.appId)) {
                if (TextUtils.equals(value, "all")) {
                    return true;
                }
                try {
                    String[] result = value.split(",");
                    for (String enabledAppId : result) {
                        if (extraSystemInfo.appId.equals(enabledAppId.trim())) {
                            return true;
                        }
                    }
                } catch (Throwable throwable) {
                    RVLogger.e(TAG, throwable);
                }
            }
        }
        return false;
    }

    /**
     * Reads the framework dimen status_bar_height in pixels. It returns 0 for a null context or
     * when getIdentifier finds no such resource and returns 0.
     */
    private static float getStatusBarHeightByResource(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Number) $ipChange.ipc$dispatch("getStatusBarHeightByResource.(Landroid/content/Context;)F", new Object[]{context})).floatValue();}
        if (context == null) {
            return 0;
        }
        float result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height",
            "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Returns the total size of the data partition as the formatted text from
     * AOMPDeviceUtils.formatFileSize. It returns "" below API 18, because getBlockSizeLong and
     * getBlockCountLong need API 18, and it also returns "" when StatFs fails.
     */
    public static String getInternalMemorySize(Context context) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getInternalMemorySize.(Landroid/content/Context;)Ljava/lang/String;", new Object[]{context}); }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return "";
        }
        String totalText = "";
        try {
            // total size of the internal data partition
            File dir = Environment.getDataDirectory();
            StatFs stat = new StatFs(dir.getPath());
            long blockSizeLong = stat.getBlockSizeLong();
            long blockCountLong = stat.getBlockCountLong();
            // Total bytes is blocks times block size, in long arithmetic, e.g. 1,000,000 × 4096 =
            // 4,096,000,000.
            long innerSize = blockCountLong * blockSizeLong;
            totalText = AOMPDeviceUtils.formatFileSize(innerSize);
        } catch (Throwable e) {
            RVLogger.e(TAG, "getInternalMemorySize...", e);
        }
        return totalText;
    }

    /**
     * The caller fills in these inputs for getSystemInfo. titleBarHeight, tabBarHeight and
     * webViewHeight are in pixels and are divided by density, and fontSizeSetting and
     * webViewHeight treat 0 as unset.
     */
    public static class ExtraSystemInfo {
        public static transient volatile IpChange $ipChange;
        public int currentBattery;
        public boolean transparentTitle;
        public float titleBarHeight;
        public float tabBarHeight;
        public String appAlias;
        public boolean enableTabBar;
        public float fontSizeSetting;
        public String language;
        public String versionName;
        public float webViewHeight;
        public String performance;
        /**
         * A value of 1 tells getHeightPixels that the navigation bar is shown by default; any
         * other value passes false.
         */
        public int navigateStatus;
        public String appId;
        public boolean fullScreen;
        public InstanceType instanceType;

        /**
         * Only instanceType is given a value here; all other fields keep Java defaults of 0, false
         * or null.
         */
        public ExtraSystemInfo() {
            this.instanceType = MultiInstanceUtils.getDefaultInstanceType();
        }

        public static ExtraSystemInfo create() {

            if ($ipChange != null && $ipChange instanceof IpChange) {
                return (ExtraSystemInfo) $ipChange.ipc$dispatch("create.()Lcom/alibaba/ariver/commonability/core/service/SystemInfoService$ExtraSystemInfo;", new Object[0]); }

            return new ExtraSystemInfo();
        }

    }

}
