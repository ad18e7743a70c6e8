package com.taobao.android.ultron.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Debug-build checks of the ultron modules.
 */
public class DebugUtils {

    /** True when the app is a debuggable build; the debug tools only run then. */
    public static boolean isDebuggable(Context context) {
        if (context == null || context.getApplicationInfo() == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
