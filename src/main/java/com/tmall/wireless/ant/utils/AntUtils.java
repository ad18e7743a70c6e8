/*
 * Looks up the host app's package name and version name through PackageManager and keeps them in a
 * static pair for later calls. It also registers the Ant WindVane JavaScript plugin.
 */
package com.tmall.wireless.ant.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.text.TextUtils;
import android.util.Pair;

import com.tmall.wireless.ant.internal.jsbridge.AntJsPlugin;

/**
 * ant内部工具类
 * 
 * 
 */
public class AntUtils {
    /**
     * Cached (packageName, versionName); null until a lookup with a non-null context succeeds.
     */
    private static Pair<String, String> mAppInfo = null;

    /**
     * Replaces the cache with a fresh lookup of this app's package; a null context or a failed
     * lookup leaves the old value in place.
     */
    private static void createAppInfo(Context context) {
        if (context == null) {
            return;
        }

        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            if (packageInfo != null) {
                mAppInfo = Pair.create(packageInfo.packageName, packageInfo.versionName);
            }
        } catch (Exception e) {
            AntLogUtils.exception(e);
        }
    }

    /**
     * 获取应用包名
     * 
     * @param context
     * @return
     */
    public static String getAppName(Context context) {

        // The lookup repeats while the name is missing; with no cache and a null context the
        // result is "".
        if (mAppInfo == null || TextUtils.isEmpty(mAppInfo.first)) {
            createAppInfo(context);
        }

        if (mAppInfo != null) {
            return mAppInfo.first;
        }

        return "";
    }

    /**
     * 获取应用版本号
     * 
     * @param context
     * @return
     */
    public static String getAppVersion(Context context) {

        // If versionName is null, the package is queried again on every call.
        if (mAppInfo == null || TextUtils.isEmpty(mAppInfo.second)) {
            createAppInfo(context);
        }

        if (mAppInfo != null) {
            return mAppInfo.second;
        }

        return "";
    }

    /**
     * 注册ant插件， 注册jsPlugin主要用于去拿到当前rewrite的url， 方便与在对应页面上报rewrite的ut日志
     * 
     */
    public static void registerAntJsPlugin() {
        try {
            // Registers AntJsPlugin under the name "Ant"; if registration fails, the error is
            // logged and the plugin is not registered.
            WVPluginManager.registerPlugin("Ant", AntJsPlugin.class, true);
        } catch (Throwable e) {
            AntLogUtils.exception(e);
        }
    }
}
