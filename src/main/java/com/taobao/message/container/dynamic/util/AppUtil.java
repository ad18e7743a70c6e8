package com.taobao.message.container.dynamic.util;

import android.content.pm.PackageInfo;

import com.taobao.message.kit.util.Env;

/**
 * Facts about the app itself.
 */
public class AppUtil {

    /** The app's version code, or 0 when it cannot be read. */
    public static int getVersionCode() {
        try {
            PackageInfo info = Env.getApplication().getPackageManager()
                    .getPackageInfo(Env.getApplication().getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }
}
