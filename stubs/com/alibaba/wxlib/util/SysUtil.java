/* Stand-in for the IM base library's system helper (outside SDK): holds the application, the app id
 * and key and the IM version the app sets, and answers the debug flag, the process name and the log
 * folder from Android. */
package com.alibaba.wxlib.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.File;
import java.util.List;

public class SysUtil {

    public static Application sApp;
    public static int sAPPID;
    public static boolean sEnableLogToFile;

    private static String sAppKey;
    private static String sIMVersion;

    public static void setApplication(Application application) {
        sApp = application;
    }

    public static Application getApplication() {
        return sApp;
    }

    public static void setAppKey(String appKey) {
        sAppKey = appKey;
    }

    public static String getAppKey() {
        return sAppKey;
    }

    public static String getAppkey() {
        return sAppKey;
    }

    public static void setIMVersion(String version) {
        sIMVersion = version;
    }

    public static String getIMVersion() {
        return sIMVersion;
    }

    /**
     * Whether the app is a debuggable build; false before the application is set.
     */
    public static boolean isDebug() {
        return sApp != null && (sApp.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * The name of this process, or null when it cannot be found.
     */
    public static String getCurProcessName(Context context) {
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return context.getApplicationInfo().processName;
    }

    /**
     * The folder for log files, ending with a separator: "wxlog" in the app's files folder.
     */
    public static String getLogPath() {
        File dir = new File(sApp.getFilesDir(), "wxlog");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
