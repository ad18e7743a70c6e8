/*
 * Reports free bytes on internal and external storage from StatFs and checks whether external
 * storage is mounted.
 */
package com.cyrarex.mobile.util;

import android.os.Environment;
import android.os.StatFs;

/**
 * 存储空间
 */
public class MemoryMgr {

    public static long getAvailableInternalMemorySize() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Free bytes are the available block count times the block size, for example 1000 blocks
        // of 4096 bytes gives 4096000.
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    public static long getAvailableExternalMemorySize() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // Unmounted external storage reports 0 instead of querying a path that may not be
            // readable.
            return 0;
        }
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        return stat.getAvailableBlocksLong() * stat.getBlockSizeLong();
    }

    /** Whether external storage is mounted and writable. */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Free bytes on external storage, 0 when it is not mounted. */
    public static long getSDSize() {
        // Uses the same mount check, so 0 also means not mounted.
        return getAvailableExternalMemorySize();
    }
}
