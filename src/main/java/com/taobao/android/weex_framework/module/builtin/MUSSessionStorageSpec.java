/*
 * Holds session storage as one string map per Activity. Each static method casts the invoker
 * instance's UI context to Activity, so that context must be an Activity or the cast throws.
 * StorageHolder then looks up or creates that Activity's map.
 */
package com.taobao.android.weex_framework.module.builtin;

import android.app.Activity;

import com.taobao.android.weex_framework.module.MUSModule;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Storage 接口在 Weex 场景下，内部采用以 Activity 为弱引用 key 的 Map
 */
public class MUSSessionStorageSpec {
    private static final String LOG_TAG = "MUSAppMonitor";

    public static void setItem(MUSModule invoker, String key, String value) {
        StorageHolder.setItem((Activity) invoker.getInstance().getUIContext(), key, value);
    }

    public static void removeItem(MUSModule invoker, String key) {
        StorageHolder.removeItem((Activity) invoker.getInstance().getUIContext(), key);
    }

    public static String getItem(MUSModule invoker, String key) {
        // ConcurrentHashMap.get throws on a null key, so a null key returns null here instead.
        if (key == null) {
            return null;
        }
        return StorageHolder.getItem((Activity) invoker.getInstance().getUIContext(), key);
    }

    public static class StorageHolder {
        // 每个 Activity 对应一份存储
        private static final WeakHashMap<Activity, StorageHolder> sMap = new WeakHashMap<>();
        private final Map<String, String> mStorage = new ConcurrentHashMap<>();
        /**
         * Synchronized because WeakHashMap is not thread-safe. The weak key lets an Activity's
         * storage be dropped once the Activity is no longer strongly referenced, and the first
         * access for an Activity creates an empty holder.
         */
        private static synchronized StorageHolder get(Activity key) {
            StorageHolder holder = sMap.get(key);
            if (holder == null) {
                holder = new StorageHolder();
                sMap.put(key, holder);
            }
            return holder;
        }

        public static String getItem(Activity activity, String key) {
            return get(activity).mStorage.get(key);
        }

        public static void setItem(Activity activity, String key, String value) {
            if (key == null) {
                return;
            }
            Map<String, String> items = get(activity).mStorage;
            // ConcurrentHashMap rejects null values, so setting null acts as a removal.
            if (value == null) {
                items.remove(key);
                return;
            }
            items.put(key, value);
        }

        public static void removeItem(Activity activity, String key) {
            if (key == null) {
                return;
            }
            get(activity).mStorage.remove(key);
        }
    }
}
