/*
 * Cuts a downloaded file name down to its .so library name.
 */
package com.youku.arch.solid.util;

public class SoFileNameUtil {
    public static String getSoNameByDownloadFileName(String filename) {
        // 13_32.so.1.1.1.1 => 13_32.so
        int i = filename.indexOf(".");
        // Keeps the first dot and the two characters after it; with no dot, i is -1 and only the
        // first two characters remain.
        return filename.substring(0, i + 3);
    }
}
