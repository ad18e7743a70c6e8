/*
 * Keeps a size-capped directory of files with the ".ge" suffix: a URL maps to a path in that
 * directory, callers move finished downloads in with putFile, and trimToSize removes the oldest
 * such files once their combined size passes 10 MB. A single instance is shared through init and
 * getInstance, so init must run before getInstance returns anything but null. Trimming runs once
 * at init and then after every eleventh counted put.
 */
package com.taobao.android.goldeneye.library.util;

import android.content.Context;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;

public class DiskCache {
    private static final String GE_SUFFIX = ".ge";
    /**
     * putFile trims only once mPutCount goes past this, so the check runs on the eleventh counted
     * put.
     */
    private static final int TRIM_CHECK_THRESHOLD = 10;
    private static final long MAX_CACHE_SIZE = 10 * 1024 * 1024;

    private static DiskCache sIntance;

    private File mDir;
    private int mPutCount = 0;

    /**
     * The external cache directory is preferred; the internal cache directory is used when
     * external storage gives null.
     */
    private DiskCache(Context context) {
        mDir = context.getExternalCacheDir();
        if (mDir == null) {
            mDir = context.getCacheDir();
        }
    }

    /**
     * Only the first call builds the instance, and it trims right away, so files left from earlier
     * runs are capped before any use.
     */
    public static void init(Context context) {
        if (sIntance == null) {
            sIntance = new DiskCache(context);
            sIntance.trimToSize(MAX_CACHE_SIZE);
        }
    }

    public static DiskCache getInstance() {
        return sIntance;
    }

    public String getGeFilePath(String url) {
        return mDir.getAbsolutePath()+"/"+getFilenameForUrl(url);
    }

    /**
     * If dest already has src's length, the rename is skipped and the put is not counted toward
     * the next trim.
     */
    public void putFile(File src, File dest) {
        if (dest.length() == src.length()) {
            return;
        }
        src.renameTo(dest);

        mPutCount++;
        if (mPutCount>TRIM_CHECK_THRESHOLD) {
            mPutCount = 0;

            trimToSize(MAX_CACHE_SIZE);
        }
    }

    public void clear() {
        File[] files = mDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getName().endsWith(GE_SUFFIX);
            }
        });
        if (files == null) {
            return;
        }
        for (File f : files) {
            f.delete();
        }
    }

    /**
     * The filter sums the sizes of the ".ge" files while listing them, and a one-element array
     * holds the sum so the anonymous class can change it. Files are then deleted from oldest to
     * newest until the sum drops to the threshold or below. For example, 12 MB cached against 10
     * MB with a 3 MB oldest file deletes only that file, leaving 9 MB.
     */
    public void trimToSize(long sizeThreshold) {
        final int[] sum={0};
        File[] files = mDir.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {

                boolean isCacheFile = pathname.getName().endsWith(GE_SUFFIX);
                if (isCacheFile) {
                    sum[0] += pathname.length();
                }
                return isCacheFile;
            }
        });
        if (files!=null && files.length!=0) {

            // oldest files first
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File o1, File o2) {
                    return Long.compare(o1.lastModified(), o2.lastModified());
                }
            });

            for (int i=0; i<files.length; i++) {
                if (sum[0] > sizeThreshold) {
                    File f = files[i];
                    long length = f.length();
                    f.delete();

                    sum[0] -= length;
                }
            }
        }
    }

    /**
     * The URL is split at half its length and each half's hashCode is written out in decimal. For
     * "abcd" that gives "3105" for "ab" and "3169" for "cd", so the name is "31053169.ge". For
     * "abc" the split is "a" and "bc".
     */
    private static String getFilenameForUrl(String url) {

        int len = url.length();
        int len1 = len/2;

        String key = String.valueOf(url.substring(0, len1).hashCode());
        key += String.valueOf(url.substring(len1).hashCode());

        return key+GE_SUFFIX;
    }
}
