/*
 * Reads app and device facts through Env.getApplication(), the package manager and
 * android.os.Build. The application-based methods return a fixed fallback ("", 0, false or true)
 * when no application is set, and the version methods do the same when the package lookup fails,
 * instead of throwing.
 */
package com.taobao.message.kit.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

/**
 * Facts about the running app and device, read from the package manager and android.os.Build.
 */
public class ApplicationBuildInfo {

    private static final String TAG = "ApplicationBuildInfo";

    /**
     * Shared by the two version getters. It returns null when no application is set or the package
     * manager does not know the package name, and the callers turn that into "" and 0.
     */
    private static PackageInfo getPackageInfo() {
        Application application = Env.getApplication();
        if (application == null) {
            return null;
        }
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            MessageLog.e(TAG, e.toString());
            return null;
        }
    }

    public static String getAppVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The label of the application, or "" when there is none.
     */
    public static String getAppName() {
        Application application = Env.getApplication();
        if (application == null) {
            return "";
        }
        CharSequence label = application.getApplicationInfo().loadLabel(application.getPackageManager());
        return label == null ? "" : label.toString();
    }

    /**
     * Whether the app was built debuggable.
     */
    public static boolean isDebug() {
        Application application = Env.getApplication();
        if (application == null) {
            return false;
        }
        // FLAG_DEBUGGABLE is a single bit of flags, so the mask is nonzero only when the app is
        // marked debuggable.
        return (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /**
     * Whether this process is the app's main process (its name equals the package name).
     */
    public static boolean isMainProcess() {
        Application application = Env.getApplication();
        if (application == null) {
            return true;
        }
        // Finds this process's own pid among the running app processes. The default process
        // carries the package name, so a process whose name has a ":suffix" answers false.
        int pid = Process.myPid();
        ActivityManager manager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : manager.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return application.getPackageName().equals(info.processName);
                }
            }
        }
        // Reached whenever the process cannot be identified: there is no activity manager, no
        // process list, or no entry for this pid.
        return true;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }
}
