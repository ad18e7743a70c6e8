/* Stand-in for the security SDK's checked DisplayMetrics reads (outside SDK): each read gives the field of the
 * system DisplayMetrics. */
package com.alibaba.wireless.security.aopsdk.replace.android.util;

public class DisplayMetrics {

    public static int getwidthPixels(android.util.DisplayMetrics metrics) {
        return metrics.widthPixels;
    }

    public static int getheightPixels(android.util.DisplayMetrics metrics) {
        return metrics.heightPixels;
    }
}
