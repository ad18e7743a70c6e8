/* Stand-in for the mini-program container's RVResourceUtils (outside SDK): resource helpers; compares dotted
 * version strings part by part as numbers. */
package com.alibaba.ariver.resource.api;

public class RVResourceUtils {

    /**
     * Above 0 when v1 is newer, below 0 when older, 0 when equal: "1.10.0" is newer than "1.9";
     * missing parts count as 0, a null version as the oldest, and a part that is no number
     * compares as text.
     */
    public static int compareVersion(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return v1 == null ? (v2 == null ? 0 : -1) : 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            String x = i < a.length ? a[i] : "0";
            String y = i < b.length ? b[i] : "0";
            int result;
            try {
                result = Long.compare(Long.parseLong(x), Long.parseLong(y));
            } catch (NumberFormatException e) {
                result = x.compareTo(y);
            }
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
