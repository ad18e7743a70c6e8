package com.taobao.message.datasdk.ext.wx.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.taobao.message.kit.util.Env;

/**
 * Build facts of the app that the wx requests report.
 */
public class AppBuildInfo {

    /**
     * The app's version name, "" when it cannot be read.
     */
    public static String getAppVersionName() {
        try {
            PackageInfo info = Env.getApplication().getPackageManager().getPackageInfo(Env.getApplication().getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
