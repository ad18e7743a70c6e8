/*
 * Reads the total size of the data partition once with StatFs and maps it to a score from 2 to 10.
 */
package com.taobao.monitor.adapter.device;

import android.os.Environment;
import android.os.StatFs;

/**
 * Scores the size of the internal storage.
 */
public class ApmHardwareStorage implements ApmCalScore {

    private static final long GB = 1024L * 1024L * 1024L;
    private long mTotalBytes;

    ApmHardwareStorage() {
        try {
            StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
            // Any failure here is swallowed and leaves the total at 0, which scores 2.
            mTotalBytes = statFs.getTotalBytes();
        } catch (Throwable t) {
        }
    }

    @Override
    public int getScore() {
        // Sizes are in 1024-based gigabytes and checked top down; a 100 GB partition fails 128,
        // meets 64 and scores 8.
        if (mTotalBytes >= 256 * GB) {
            return 10;
        } else if (mTotalBytes >= 128 * GB) {
            return 9;
        } else if (mTotalBytes >= 64 * GB) {
            return 8;
        } else if (mTotalBytes >= 32 * GB) {
            return 6;
        } else if (mTotalBytes >= 16 * GB) {
            return 4;
        }
        return 2;
    }
}
