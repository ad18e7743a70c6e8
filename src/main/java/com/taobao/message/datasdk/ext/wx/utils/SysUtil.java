package com.taobao.message.datasdk.ext.wx.utils;

import android.app.Application;

import com.taobao.message.kit.util.Env;

/**
 * Process-wide values of the IM layer: the application, its IM app key and the IM version text.
 */
public class SysUtil {

    private static Application sApplication;
    private static String sAppKey;
    private static String sIMVersion;

    /**
     * The application set through setApplication, else the kit's application.
     */
    public static Application getApplication() {
        if (sApplication != null) {
            return sApplication;
        }
        return Env.getApplication();
    }

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static String getIMVersion() {
        return sIMVersion;
    }

    public static void setIMVersion(String imVersion) {
        sIMVersion = imVersion;
    }

    public static boolean isDebug() {
        return Env.isDebug();
    }
}
