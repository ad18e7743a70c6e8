/* Stand-in for the mini-app kit's VersionCompareUtils (outside SDK): compares dotted version numbers. */
package com.alibaba.triver.kit.api.utils;

public class VersionCompareUtils {
    /** True when version a is higher than b, part by part (missing or non-numeric parts count as 0). */
    public static boolean aBiggerThanB(String a, String b) {
        if (a == null) {
            return false;
        }
        if (b == null) {
            return true;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int x = i < pa.length ? toInt(pa[i]) : 0;
            int y = i < pb.length ? toInt(pb[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
