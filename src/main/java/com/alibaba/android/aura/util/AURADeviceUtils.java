/*
 * Sorts the device into one of three levels. It reads total RAM from the ActivityManager and the
 * core count from the runtime, then checks the thresholds from highest to lowest, so the first one
 * met wins.
 */
package com.alibaba.android.aura.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.taobao.tao.Globals;

/**
 * The device's class, by its memory and processor count: high (3), medium (2) or low (1).
 */
public final class AURADeviceUtils {
    public static final int LEVEL_HIGH = 3;
    public static final int LEVEL_MEDIUM = 2;
    public static final int LEVEL_LOW = 1;

    /**
     * The number of bytes in a gibibyte, so 6 * GB is 6,442,450,944 bytes.
     */
    private static final long GB = 1024L * 1024L * 1024L;

    private AURADeviceUtils() {
    }

    public static class AURADeviceLevel {
        public final int levelCode;

        public AURADeviceLevel(int levelCode) {
            this.levelCode = levelCode;
        }
    }

    /** High from 6 GB and 8 cores, medium from 3 GB and 4 cores, low below (or when memory cannot be read). */
    @NonNull
    public static AURADeviceLevel getDeviceLevel() {
        // Stays 0 when no application or ActivityManager is found, which forces the low level.
        long totalMemory = 0;
        Application application = Globals.getApplication();
        ActivityManager manager = application == null ? null
            : (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            manager.getMemoryInfo(info);
            totalMemory = info.totalMem;
        }
        int cores = Runtime.getRuntime().availableProcessors();
        // Both limits must hold. For example, 8 GB with 6 cores fails high on the core count and
        // lands on medium, and 4 GB with 8 cores also gives medium.
        if (totalMemory >= 6 * GB && cores >= 8) {
            return new AURADeviceLevel(LEVEL_HIGH);
        }
        if (totalMemory >= 3 * GB && cores >= 4) {
            return new AURADeviceLevel(LEVEL_MEDIUM);
        }
        return new AURADeviceLevel(LEVEL_LOW);
    }
}
