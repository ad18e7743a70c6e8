/*
 * Describes one image picked for prefetch: its url and sizing hints, which toString joins into a
 * short readable label.
 */
package com.alibaba.android.prefetchx.core.image;

import com.android.alibaba.ip.runtime.IpChange;

public class PrefetchImageDO {
    public static transient volatile IpChange $ipChange;

    public String url;
    public String postfix;
    public boolean fullWidth;
    public boolean orignalSize;
    public int denominator = 1;
    public int size = 0;

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }
        // For url "a.jpg", postfix "_q90", fullWidth true, denominator 2 and size 0, the result is
        // "a.jpg_q90 fullWidth1/2". A null url appears as "null".
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        if (postfix != null) {
            sb.append(postfix);
            sb.append(" ");
        }
        if (fullWidth) {
            sb.append("fullWidth");
        }
        if (orignalSize) {
            sb.append("orignalSize");
        }
        if (1 != denominator) {
            sb.append("1/");
            sb.append(denominator);
        }
        if (size > 0) {
            sb.append(size);
            sb.append("px");
        }
        return sb.toString();
    }
}
