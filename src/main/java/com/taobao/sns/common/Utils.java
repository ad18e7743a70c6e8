/*
 * Finds the name of the process with a given pid by scanning the running app processes that
 * ActivityManager reports.
 */
package com.taobao.sns.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class Utils {
    public static String getProcessName(Context cxt, int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = null;
        if (am != null) {
            runningApps = am.getRunningAppProcesses();
        }
        if (runningApps != null) {
            for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
                if (procInfo.pid == pid) {
                    processName = procInfo.processName;
                    break;
                }
            }
        }
        // Null when the service or its process list is null, or when no entry has this pid; the
        // first matching entry wins.
        return processName;
    }
}
