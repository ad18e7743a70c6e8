package com.alibaba.triver.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.triver.common.TriverConstants;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.preload.core.PreloadScheduler;

import java.security.MessageDigest;
import java.util.Map;

/**
 * The container's switches and small helpers. Switches and numbers come from the triver_common_config group;
 * a missing group or key gives the default named at each method (the switches named close... default to off).
 */
public class CommonUtils {

    private static final String TAG = "AriverTriver:CommonUtils";

    private static final String GROUP_COMMON = "triver_common_config";

    /** The vhost that apps with render preload are moved to (AppInfoConfigUtils.changeAppInfoVHost). */
    private static final String RENDER_PRELOAD_VHOST = "https://hybrid.miniapp.taobao.com";

    /** Device levels as IDeviceInfoProxy.getDeviceLevel gives them (the ordinal), best first. */
    public enum DeviceLevel {
        Level0,
        Level1,
        Level2,
        Level3,
        UNKNOWN
    }

    private static String getConfig(String key) {
        try {
            IConfigProxy configProxy = RVProxy.get(IConfigProxy.class);
            if (configProxy == null) {
                return null;
            }
            Map<String, String> configs = configProxy.getConfigsByGroup(GROUP_COMMON);
            return configs == null ? null : configs.get(key);
        } catch (Throwable e) {
            RVLogger.e(TAG, "getConfig error", e);
            return null;
        }
    }

    private static boolean isConfigTrue(String key) {
        return "true".equalsIgnoreCase(getConfig(key));
    }

    private static long getConfigLong(String key, long defaultValue) {
        String value = getConfig(key);
        if (TextUtils.isEmpty(value)) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /** 32 lowercase hex digits, or null if the digest cannot be made. */
    public static String MD5(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(text.getBytes("utf-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (Throwable e) {
            RVLogger.e(TAG, "MD5 error", e);
            return null;
        }
    }

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** The app is built debuggable. */
    public static boolean isApkDebug() {
        return com.alibaba.triver.kit.api.utils.CommonUtils.isApkDebug();
    }

    public static boolean isApkDebug(Activity activity) {
        return com.alibaba.triver.kit.api.utils.CommonUtils.isApkDebug(activity);
    }

    public static boolean closeAppInfoPreload() {
        return isConfigTrue("closeAppInfoPreload");
    }

    public static boolean closeAppxForceUndate() {
        return isConfigTrue("closeAppxForceUndate");
    }

    public static boolean closeAppxForceUndateError() {
        return isConfigTrue("closeAppxForceUndateError");
    }

    public static boolean closeAppxPreload() {
        return isConfigTrue("closeAppxPreload");
    }

    public static boolean closeHideAppLoading() {
        return isConfigTrue("closeHideAppLoading");
    }

    public static boolean closeMenuAuthSettingEntrance() {
        return isConfigTrue("closeMenuAuthSettingEntrance");
    }

    public static boolean closePreloadBrandZone() {
        return isConfigTrue("closePreloadBrandZone");
    }

    public static boolean closePreloadScheduler() {
        return isConfigTrue("closePreloadScheduler");
    }

    /** closePreloadSchedulerJobs: job names separated by commas. */
    public static boolean closePreloadSchedulerJob(String jobName) {
        return containsItem(getConfig("closePreloadSchedulerJobs"), jobName);
    }

    /** closePreloadSchedulerPoints: point type names separated by commas. */
    public static boolean closePreloadSchedulerPoints(PreloadScheduler.PointType type) {
        return type != null && containsItem(getConfig("closePreloadSchedulerPoints"), type.name());
    }

    /** closePreloadSchedulerPoints: point type names separated by commas. */
    public static boolean closePreloadSchedulerPoints(String pointName) {
        return containsItem(getConfig("closePreloadSchedulerPoints"), pointName);
    }

    public static boolean containsItem(String list, String item) {
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(item)) {
            return false;
        }
        for (String one : list.split(",")) {
            if (item.equals(one.trim())) {
                return true;
            }
        }
        return false;
    }

    public static boolean closeRemoteLogWhite() {
        return isConfigTrue("closeRemoteLogWhite");
    }

    public static boolean downgradePreventCloseChange() {
        return isConfigTrue("downgradePreventCloseChange");
    }

    public static boolean isDowngradePullDownRefresh() {
        return isConfigTrue("downgradePullDownRefresh");
    }

    public static boolean unableCloseWindowEventIntercept() {
        return isConfigTrue("unableCloseWindowEventIntercept");
    }

    public static boolean isShowFlowViewForRelease() {
        return isConfigTrue("showFlowViewForRelease");
    }

    public static boolean useDeveloperVersionForDB() {
        return isConfigTrue("useDeveloperVersionForDB");
    }

    /** Appx hot change through a proxy address (debug builds only check it); off by default. */
    public static boolean useProxy() {
        return isConfigTrue("useAppxProxy");
    }

    /** Seconds between two app-info preloads; a day by default. */
    public static long getAppInfoPreloadCheckTime() {
        return getConfigLong("appInfoPreloadCheckTime", 24 * 60 * 60);
    }

    /** Seconds a package may stay unused before its cache is cleared; seven days by default. */
    public static long getCacheClearCheckTime() {
        return getConfigLong("cacheClearCheckTime", 7 * 24 * 60 * 60);
    }

    /** Upper bound in seconds of the random delay before a resource preload request; none by default. */
    public static int getDelayTimeSec() {
        return (int) getConfigLong("preloadDelayTimeSec", 0);
    }

    /** Keep-alive is on unless the start params say enableKeepAlive=NO. */
    public static boolean enableKeepAlive(App app) {
        if (app == null || app.getStartParams() == null) {
            return false;
        }
        String value = app.getStartParams().getString("enableKeepAlive");
        return !"NO".equalsIgnoreCase(value) && !"false".equalsIgnoreCase(value);
    }

    public static String getVhost(App app) {
        if (app == null) {
            return null;
        }
        AppModel appModel = app.getData(AppModel.class);
        if (appModel == null || appModel.getAppInfoModel() == null) {
            return null;
        }
        return appModel.getAppInfoModel().getVhost();
    }

    public static boolean isRrenderPreloadVHost(String vhost) {
        return RENDER_PRELOAD_VHOST.equals(vhost);
    }

    /** The spm of the page the url belongs to (its spm parameter), or null. */
    public static String getSpm(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            Uri uri = Uri.parse(url);
            return uri.isHierarchical() ? uri.getQueryParameter("spm") : null;
        } catch (Exception e) {
            RVLogger.e(TAG, "getSpm error", e);
            return null;
        }
    }

    /** The spm of a page: its ori_url's spm parameter, else the spm of the app's start url. */
    public static String getSpm(Activity activity, Page page) {
        if (page == null) {
            return null;
        }
        String spm = null;
        if (page.getStartParams() != null) {
            spm = getSpm(activity, page.getStartParams().getString(TriverConstants.KEY_ORI_URL));
        }
        if (TextUtils.isEmpty(spm) && page.getApp() != null) {
            spm = getSpm(activity, page.getApp().getStartUrl());
        }
        return spm;
    }

    /** The title bar settings of a page from its start params. */
    public static WindowInfoModel convertWindowModel(Bundle startParams) {
        WindowInfoModel model = new WindowInfoModel();
        if (startParams == null) {
            return model;
        }
        model.defaultTitle = startParams.getString("defaultTitle");
        model.titleBarColor = colorString(startParams.get("titleBarColor"));
        model.navigationBarTextStyle = startParams.getString("navigationBarTextStyle");
        model.navigationBarTitleBg = startParams.getString("navigationBarTitleBg");
        model.navigationBarBackgroundBg = startParams.getString("navigationBarBackgroundBg");
        model.navigationBarTag = startParams.getString("navigationBarTag");
        String showTitleBar = startParams.getString("showTitleBar");
        model.showNavigationBar = !"NO".equalsIgnoreCase(showTitleBar) && !"false".equalsIgnoreCase(showTitleBar);
        String transparentTitle = startParams.getString("transparentTitle");
        model.translucent = "always".equals(transparentTitle) || "auto".equals(transparentTitle);
        return model;
    }

    /** A colour given as an int (RGB) or a string, as #RRGGBB / the string itself. */
    private static String colorString(Object value) {
        if (value instanceof Integer) {
            int color = (Integer) value;
            return String.format("#%02X%02X%02X", Color.red(color), Color.green(color), Color.blue(color));
        }
        return value == null ? null : value.toString();
    }
}
