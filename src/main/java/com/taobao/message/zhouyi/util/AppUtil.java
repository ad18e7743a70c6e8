/*
 * Resolves the Application, TTID and debug flag from an injected IZyConfiguration once one has
 * been set, and falls back to Env otherwise; setZyConfiguration must run before the getters for
 * the configuration to take effect.
 */
package com.taobao.message.zhouyi.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.taobao.message.kit.util.Env;
import com.taobao.message.zhouyi.IZyConfiguration;

public class AppUtil {
    private static String TAG = "AppUtil";

    private static IZyConfiguration mZyConfig;

    public static void setZyConfiguration(IZyConfiguration zyConfiguration) {
        mZyConfig = zyConfiguration;
    }

    public static Application getApplication() {
        return mZyConfig != null ? mZyConfig.getApplication() : Env.getApplication();
    }

    public static String getTTID() {
        return mZyConfig != null ? mZyConfig.getTTID() : Env.getTTID();
    }

    public static boolean isDebug() {
        boolean debug = false;
        if (mZyConfig != null) {
            return mZyConfig.isDebug();
        }
        // Without a configuration, the flag comes from FLAG_DEBUGGABLE on the Env application, and
        // any exception there leaves the result false.
        try {
            debug = (0 != (Env.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        } catch (Exception e) {

        }
        return debug;
    }
}
