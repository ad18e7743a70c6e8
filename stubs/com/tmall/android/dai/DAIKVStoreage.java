/* Stand-in for the on-device compute SDK's key-value store (outside SDK): values by module and key, in memory or
   on disk (shared preferences of the application). */
package com.tmall.android.dai;

import android.content.Context;
import android.content.SharedPreferences;

import com.tmall.android.dai.internal.SdkContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DAIKVStoreage {

    private static final Map<String, String> MEMORY = new ConcurrentHashMap<>();

    public static void putToMemory(String module, String key, String value) {
        String k = module + "." + key;
        if (value == null) {
            MEMORY.remove(k);
        } else {
            MEMORY.put(k, value);
        }
    }

    public static String getMemoryValue(String module, String key) {
        return MEMORY.get(module + "." + key);
    }

    public static void putToDisk(String module, String key, String value) {
        SharedPreferences preferences = preferences(module);
        if (preferences != null) {
            preferences.edit().putString(key, value).apply();
        }
    }

    public static String getDiskValue(String module, String key) {
        SharedPreferences preferences = preferences(module);
        return preferences == null ? null : preferences.getString(key, null);
    }

    private static SharedPreferences preferences(String module) {
        Context context = SdkContext.getInstance().getContext();
        return context == null ? null : context.getSharedPreferences("dai_kv_" + module, Context.MODE_PRIVATE);
    }
}
