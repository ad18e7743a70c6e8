/*
 * Caches the application context and the app's version name once init has run; until then
 * getContext returns null and getAppVersion returns an empty string. The app name is a fixed
 * constant.
 */
package com.taobao.etao.orderlist.core;

import android.content.Context;
import android.content.pm.PackageInfo;

/**
 * Holds the application context of the order pages and the app name and version their requests
 * carry.
 */
public class OrderCore {
    private static final String APP_NAME = "etao";
    private static Context sContext;
    private static String sAppVersion = "";

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        // The application context is kept instead of the caller's, so a passed activity is not
        // held by the static field.
        sContext = context.getApplicationContext();
        // A failed package lookup leaves the version empty instead of crashing init.
        try {
            PackageInfo info = sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
            if (info.versionName != null) {
                sAppVersion = info.versionName;
            }
        } catch (Exception e) {
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getAppName() {
        return APP_NAME;
    }

    public static String getAppVersion() {
        return sAppVersion;
    }
}
