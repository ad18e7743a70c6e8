/* Stand-in for the web container SDK's CommonUtils (outside SDK): compares dotted version numbers. */
package android.taobao.windvane.util;

public class CommonUtils {

    /** Negative when v1 is older than v2, 0 when equal, positive when newer; a missing version is the oldest. */
    public static int compareVer(String v1, String v2) {
        if (v1 == null || v1.length() == 0) {
            return v2 == null || v2.length() == 0 ? 0 : -1;
        }
        if (v2 == null || v2.length() == 0) {
            return 1;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
