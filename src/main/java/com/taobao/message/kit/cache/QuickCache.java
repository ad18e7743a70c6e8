/*
 * An unbounded cache backed by a concurrent map, with no eviction or expiry. put and get need no
 * lock. clear first calls onClear on each Clearable value, then empties the map.
 */
package com.taobao.message.kit.cache;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 缓存类.
 */
public class QuickCache<K, V> extends Cache<K, V> {

    private final static String TAG = "QuickCache";
    private static final long serialVersionUID = 1L;

    @NonNull
    private Map<K, V> mCache;

    public QuickCache(String name) {
        // Integer.MAX_VALUE is passed as the limit, and nothing here ever evicts.
        super(name, Integer.MAX_VALUE);
        // ConcurrentHashMap throws NullPointerException for a null key or value.
        mCache = new ConcurrentHashMap<>();
    }

    @Override
    public void put(@NonNull K key, @NonNull V v) {
        mCache.put(key, v);
        if(Env.isDebug()) {
            MessageLog.d(TAG, "Cache: " + "count = " + mCache.entrySet().size()
                    + " maxCount = " + mMaxCount);
        }
    }

    @Override
    public V get(@NonNull K key) {
        return mCache.get(key);
    }

    @Override
    public void clear() {
        // The lock only serializes clear calls with each other, because put and get take no lock.
        synchronized (this) {
            for(Map.Entry<K, V> entry : mCache.entrySet()) {
                if (entry.getValue() instanceof Clearable) {
                    ((Clearable)entry.getValue()).onClear();
                }
            }
            mCache.clear();
        }
        if(Env.isDebug()) {
            MessageLog.d(TAG, "Cache: " + "count = " + mCache.entrySet().size()
                    + " maxCount = " + mMaxCount);
        }
    }
}
