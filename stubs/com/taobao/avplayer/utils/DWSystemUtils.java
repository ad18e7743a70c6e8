/* Stand-in for the video player SDK's system helper (outside SDK): reads the app's debuggable flag. */
package com.taobao.avplayer.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.taobao.sns.AppCoreInit;

public class DWSystemUtils {

    public static boolean isApkDebuggable() {
        Application application = AppCoreInit.sApplication;
        return application != null
                && (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
