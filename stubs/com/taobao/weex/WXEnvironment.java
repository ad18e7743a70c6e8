/* Stand-in for the weex engine's environment (outside SDK): no weex engine runs in this build, so weex is not
 * supported here; debuggable follows the application's own flag. */
package com.taobao.weex;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class WXEnvironment {

    /** True when weex pages can render; there is no engine. */
    public static boolean isSupport() {
        return false;
    }

    /** True when the app is a debuggable build. */
    public static boolean isApkDebugable() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app != null && (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
