/* Stand-in for the mini-program container's ProcessUtils (outside SDK): the process's name and its application
 * context. */
package com.alibaba.ariver.kernel.common.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import java.util.List;

public class ProcessUtils {
    private static Context sContext;
    private static String sProcessName;

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    /** The application; found through ActivityThread when nothing set it. */
    public static Context getContext() {
        if (sContext == null) {
            try {
                Application application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                sContext = application;
            } catch (Throwable e) {
                RVLogger.e("ProcessUtils", "no application", e);
            }
        }
        return sContext;
    }

    public static int getPid() {
        return Process.myPid();
    }

    public static String getProcessName() {
        if (sProcessName != null) {
            return sProcessName;
        }
        Context context = getContext();
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == Process.myPid()) {
                        sProcessName = info.processName;
                        return sProcessName;
                    }
                }
            }
            sProcessName = context.getPackageName();
        }
        return sProcessName;
    }

    public static boolean isMainProcess() {
        Context context = getContext();
        String name = getProcessName();
        return context == null || name == null || name.equals(context.getPackageName());
    }
}
