/*
 * Reads memory figures through ActivityManager and /proc/meminfo. getProcessPid finds a pid by
 * process name, getMemoryData turns a pid's total PSS into megabytes, and getCurrentProcessData
 * applies that to the calling process. Every caught failure is logged and reported as 0.
 */
package com.alibaba.triver.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

public class PerformanceUtils {


    private static final String TAG = "PerformanceUtils";

    /**
     * A pid of 0 is what getProcessPid returns for "not found", so it short-circuits to 0. Total
     * PSS is in kilobytes and is divided by 1024; for example, 204800 kB gives 200.0 MB.
     */
    public static float getMemoryData(int pid, Context context) {
        float rss = 0;
        if (pid == 0) {
            return 0;
        }

        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            Debug.MemoryInfo[] dMemInfo = am.getProcessMemoryInfo(new int[]{pid});
            if (dMemInfo.length > 0) {
                int pss = dMemInfo[0].getTotalPss();
                rss = pss >= 0 ? (pss / 1024f) : 0;
            }
        } catch (Exception ex) {
            TaoLog.e(TAG, "getMemoryData fail: " + ex.toString());
        }

        return rss;
    }

    public static int getProcessPid(String processName, Context context) {
        try {
            ActivityManager startActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = startActivityManager
                    .getRunningAppProcesses();

            if (runningAppProcesses == null) {
                return 0;
            }

            // The first exact name match wins and entries with empty names are skipped; 0 is
            // returned when nothing matches.
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                if (!TextUtils.isEmpty(info.processName)) {
                    if (info.processName.equals(processName)) {
                        return info.pid;
                    }
                }
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "IsInMultiProcess exception:", e);
        }
        return 0;
    }

    public static float getCurrentProcessData(Context context) {
        int pid = android.os.Process.myPid();
        return getMemoryData(pid, context);
    }

    public static long getDeviceTotalMemory() {
        long totalMem = 0;

        try {
            FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            // Takes the first line of /proc/meminfo and reads its second whitespace-separated
            // token as kilobytes.
            Double mem = Double.valueOf(br.readLine().split("\\s+")[1]);
            // Converts kilobytes to gigabytes, rounds up to a whole gigabyte and expresses the
            // result in megabytes. For example, 3906250 kB is about 3.73 GB, which rounds up to 4
            // and gives 4096.
            totalMem = (int) (Math.ceil(mem / 1024 / 1024) * 1024);
            br.close();
        } catch (Exception ex) {
            TaoLog.e(TAG, "getDeviceTotalMemory fail: " + ex.toString());
        }

        return totalMem;
    }
}
