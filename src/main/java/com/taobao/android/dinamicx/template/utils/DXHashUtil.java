/*
 * Turns a string key into a long hash, deferring to $ipChange when one is installed. A null or
 * empty key gives 0, and the arithmetic wraps silently on overflow.
 */
package com.taobao.android.dinamicx.template.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

public class DXHashUtil {
    public static transient volatile IpChange $ipChange;

    public static long hash(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("hash.(Ljava/lang/String;)J", new Object[]{key})).longValue();
        }
        if (TextUtils.isEmpty(key)) {
            return 0L;
        }
        long hash = key.length();
        int len = key.length();
        // Only short keys mix in their characters; longer ones hash by length alone
        if (len <= 96) {
            // Characters are taken in blocks of four; remain holds the 0 to 3 left over, which the
            // second loop adds one at a time.
            int remain = len & 3;
            int len2 = len - remain;
            int i = 0;
            while (i < len2) {
                hash = (hash * 67503105) + (key.charAt(i) * 16974593) + (key.charAt(i + 1) * 66049) + (key.charAt(i + 2) * 257) + key.charAt(i + 3);
                i += 4;
            }
            while (i < len) {
                hash = (hash * 257) + key.charAt(i);
                i++;
            }
        }
        // For example, "ab" gives 2*257+97=611, then 611*257+98=157125, then
        // 157125+(157125<<2)=785625. Keys over 96 chars keep hash = len, so all keys of one length
        // collide: length 100 gives 100+(100<<4)=1700.
        return hash + (hash << (len & 31));
    }
}
