/*
 * Reports whether the running app is debuggable and prints stack traces only when it is.
 */
package com.alibaba.android.aura.util;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.taobao.tao.Globals;

/**
 * Debug-build checks of the AURA framework: the app's own debuggable flag decides.
 */
public final class AURADebugUtils {

    private AURADebugUtils() {
    }

    public static boolean isDebuggable() {
        Application application = Globals.getApplication();
        // Before an application exists, the build counts as a non-debug build.
        if (application == null || application.getApplicationInfo() == null) {
            return false;
        }
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void printStackTraceWhenDebug(Throwable throwable) {
        // A null throwable is ignored, and nothing is printed in a non-debuggable build.
        if (throwable != null && isDebuggable()) {
            throwable.printStackTrace();
        }
    }
}
