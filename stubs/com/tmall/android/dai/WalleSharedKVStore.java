/* Stand-in for the on-device compute SDK's shared store (outside SDK): values by key and sub key, kept for the
   process. */
package com.tmall.android.dai;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WalleSharedKVStore {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<>();

    public static void put(String key, String subKey, String value) {
        if (key == null || subKey == null) {
            return;
        }
        if (value == null) {
            VALUES.remove(key + "\u0000" + subKey);
        } else {
            VALUES.put(key + "\u0000" + subKey, value);
        }
    }

    public static String getValue(String key, String subKey) {
        if (key == null || subKey == null) {
            return null;
        }
        return VALUES.get(key + "\u0000" + subKey);
    }
}
