/*
 * Keeps prefetched answers in a map that lives as long as the process, in one shared instance
 * reached through getInstance.
 */
package com.alibaba.android.prefetchx.core.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Prefetched answers kept in memory for this run. A read of a key that holds nothing answers the error
 * "-1" (no data).
 */
public class StorageMemory implements StorageInterface {
    private static volatile StorageMemory sInstance;

    /**
     * ConcurrentHashMap rejects null keys and values, which is why save, readAsync and remove skip
     * nulls.
     */
    private final Map<String, String> mData = new ConcurrentHashMap<>();

    public static StorageMemory getInstance() {
        if (sInstance == null) {
            synchronized (StorageMemory.class) {
                if (sInstance == null) {
                    sInstance = new StorageMemory();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void save(String key, String value) {
        if (key != null && value != null) {
            mData.put(key, value);
        }
    }

    @Override
    public void readAsync(String key, Callback callback) {
        // Answers at once on the caller's thread and leaves the value in place, so it can be read
        // again until it is removed.
        String value = key == null ? null : mData.get(key);
        if (value != null) {
            callback.onSuccess(value);
        } else {
            callback.onError("-1", "no data for " + key);
        }
    }

    @Override
    public void remove(String key) {
        if (key != null) {
            mData.remove(key);
        }
    }
}
