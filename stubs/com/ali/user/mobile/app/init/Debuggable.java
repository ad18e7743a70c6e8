/* Stand-in for the sign-in SDK's Debuggable (outside SDK): whether the app runs as a debug build. */
package com.ali.user.mobile.app.init;

public class Debuggable {
    private static boolean sDebug;

    public static void init(android.content.Context context) {
        sDebug = context != null && (context.getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
