/*
 * Converts a Long user id to its decimal string. It keeps the last 16 conversions in an LRU cache,
 * so a repeated id gets back the same String object.
 */
package com.taobao.message.kit.apmmonitor.toolbox;

import android.util.LruCache;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;

public class UserUtil {
    public static transient volatile IpChange $ipChange;

    private static LruCache<Long, String> userIdMap;

    public static String longUserId2StringUserId(@Nullable Long longUserId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Created on first use and kept for later calls.
            if (userIdMap == null) {
                userIdMap = new LruCache<>(16);
            }
            String stringUserId = userIdMap.get(longUserId);
            if (stringUserId != null) {
                return stringUserId;
            }
            // Example: 12345L becomes "12345" and is stored, so the next lookup for 12345L hits
            // the cache.
            stringUserId = String.valueOf(longUserId);
            userIdMap.put(longUserId, stringUserId);
            return stringUserId;
        }
        return (String) ipChange.ipc$dispatch("longUserId2StringUserId.(Ljava/lang/Long;)Ljava/lang/String;", new Object[]{longUserId});
    }
}
