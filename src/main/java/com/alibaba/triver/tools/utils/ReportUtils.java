/*
 * Compares dotted version strings segment by segment as integers and returns -1, 0 or 1. It logs
 * the segment counts and version1's first segment through RVLogger. When $ipChange is set, the
 * call goes to ipc$dispatch instead.
 */
package com.alibaba.triver.tools.utils;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.android.alibaba.ip.runtime.IpChange;

public class ReportUtils {

    public static transient volatile IpChange $ipChange;

    public static int compareVersion(String version1, String version2) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return ((Number) change.ipc$dispatch("compareVersion.(Ljava/lang/String;Ljava/lang/String;)I", new Object[] { version1, version2 })).intValue();
        } else if (version1.equals(version2)) {
            return 0;
        } else {
            // split takes a regex, so the dot is escaped; "1.2.10" gives ["1","2","10"].
            String[] parts1 = version1.split("\\.");
            String[] parts2 = version2.split("\\.");
            int length1 = parts1.length;
            RVLogger.d("ReportUtils", "version1Array==" + length1);
            int length2 = parts2.length;
            RVLogger.d("ReportUtils", "version2Array==" + length2);
            int minLength = Math.min(length1, length2);
            int index = 0;
            RVLogger.d("ReportUtils", "verTag2=2222=" + parts1[0]);
            while (index < minLength) {
                // Non-digits are stripped before parsing, so "2a" reads as 2. A segment with no
                // digits leaves an empty string, and parseInt throws NumberFormatException.
                int part1 = Integer.parseInt(parts1[index].replaceAll("[^\\d]", ""));
                int part2 = Integer.parseInt(parts2[index].replaceAll("[^\\d]", ""));
                int diff = part1 - part2;
                if (diff != 0) {
                    // Only the sign is kept. For "1.2.10" against "1.2.9", the loop stops at index
                    // 2 with 10 - 9 = 1 and returns 1.
                    return diff > 0 ? 1 : -1;
                }

                ++index;
            }

            // Common prefix is equal; a positive extra segment makes that version newer
            if (length1 != length2) {
                // For example, "1.2.0" against "1.2" returns 0 because the extra 0 is not
                // positive. "1.2" against "1.2.1" skips this branch, reaches the loop below and
                // returns -1.
                if (index < length1) {
                    for (int j = index; j < parts1.length; ++j) {
                        if (Integer.parseInt(parts1[j]) > 0) {
                            return 1;
                        }
                    }

                    return 0;
                }

                while (index < parts2.length) {
                    if (Integer.parseInt(parts2[index]) > 0) {
                        return -1;
                    }

                    ++index;
                }
            }

            return 0;
        }
    }
}
