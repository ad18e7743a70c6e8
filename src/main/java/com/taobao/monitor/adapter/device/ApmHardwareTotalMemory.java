/*
 * Reads the total memory once at construction through ActivityManager.getMemoryInfo and maps it to
 * a score from 2 to 10.
 */
package com.taobao.monitor.adapter.device;

import android.app.ActivityManager;
import android.content.Context;

import com.taobao.monitor.impl.common.Global;

/**
 * Scores the device's total memory.
 */
public class ApmHardwareTotalMemory implements ApmCalScore {

    private static final long GB = 1024L * 1024L * 1024L;
    private long mTotalMemory;

    ApmHardwareTotalMemory() {
        ActivityManager activityManager = (ActivityManager) Global.instance().context().getSystemService(Context.ACTIVITY_SERVICE);
        // Without an ActivityManager the total stays 0 and scores 2.
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // totalMem is in bytes, so it is compared against the 1024-based GB constant.
            mTotalMemory = memoryInfo.totalMem;
        }
    }

    @Override
    public int getScore() {
        // Thresholds run top down and the first match wins; 5.5 GB meets 4 GB and scores 8.
        if (mTotalMemory >= 8 * GB) {
            return 10;
        } else if (mTotalMemory >= 6 * GB) {
            return 9;
        } else if (mTotalMemory >= 4 * GB) {
            return 8;
        } else if (mTotalMemory >= 3 * GB) {
            return 6;
        } else if (mTotalMemory >= 2 * GB) {
            return 4;
        }
        return 2;
    }
}
