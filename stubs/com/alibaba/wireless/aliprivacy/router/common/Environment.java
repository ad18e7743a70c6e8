/* Stand-in for the privacy-permission SDK's app environment (outside SDK): the application context set
 * by the settings engine, and this app's package name and version read from the PackageManager. */
package com.alibaba.wireless.aliprivacy.router.common;

import android.content.Context;
import android.content.pm.PackageInfo;

public class Environment {

    public static Context sAppContext;

    public static String getPkgName() {
        return sAppContext == null ? null : sAppContext.getPackageName();
    }

    public static int getVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName() {
        PackageInfo info = packageInfo();
        return info == null ? null : info.versionName;
    }

    private static PackageInfo packageInfo() {
        if (sAppContext == null) {
            return null;
        }
        try {
            return sAppContext.getPackageManager().getPackageInfo(sAppContext.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
