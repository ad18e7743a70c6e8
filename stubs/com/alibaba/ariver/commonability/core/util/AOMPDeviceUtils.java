/* Stand-in for the mini-app common abilities' AOMPDeviceUtils (outside SDK): device helpers of getSystemInfo. */
package com.alibaba.ariver.commonability.core.util;

import java.util.Locale;

public class AOMPDeviceUtils {
    /** A byte count in the largest unit that keeps it at 1 or more: 1536 gives "1.50 KB". */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + " B" : String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
