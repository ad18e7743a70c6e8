/*
 * An LRU cache whose entries are kept in access order, so the least recently used entry is evicted
 * once the count exceeds mMaxCount. Values leaving through eviction, expiry or clear are passed to
 * ifClearable. Values implementing TimeTrackable are checked for expiry on get. All map access is
 * guarded by the instance lock.
 */
package com.taobao.message.kit.cache;

import androidx.annotation.NonNull;

import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * LRU 缓存。
 * key最好重写下hashCode() 和 equals()函数, 否则会使Cache形同虚设
 *
 */
public class LRUCache<K, V> extends Cache<K, V> {

    private final static String TAG = "LRUCache";
    private static final long serialVersionUID = 1L;

    /**
     * Access-ordered, so a read also moves its entry to the tail. That is why plain reads need the
     * lock too.
     */
    private LinkedHashMap<K, V> cache;

    public LRUCache(String cacheName, int maxCount) {
        this(cacheName, maxCount, -1L);
    }

    public LRUCache(String cacheName, int maxCount, long ttl) {
        super(cacheName, maxCount, ttl);
    }

    {
        // Instance initializers run after the Cache constructor returns, so mMaxCount is read as
        // that constructor left it.
        cache = new LinkedHashMap<K, V>(mMaxCount, 0.75f, true){
            @Override
            public boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                // Called after each insert. With mMaxCount 2, a third distinct key makes size 3,
                // so the eldest value goes to ifClearable and true makes the map drop it.
                if(size() > mMaxCount) {
                    if (Env.isDebug() && MessageLog.isDebug()) {
                        MessageLog.d(TAG, "kill: " + eldest.getValue());
                    }
                    ifClearable(eldest.getValue());
                }
                return size() <= mMaxCount? false:true;
            }
        };
    }

    @Override
    public void put(@NonNull K key, @NonNull V v) {
        synchronized (this) {
            cache.put(key, v);
        }

        if(Env.isDebug()) {
            // The size is read outside the lock, so it can differ from the state right after this
            // put.
            MessageLog.d(TAG, "version: " + 1 + ", Cache: " + "count = " + cache.entrySet().size()
                    + " maxCount = " + mMaxCount);
        }
    }

    @Override
    public V get(@NonNull K key) {
        synchronized (this) {
            V ret = cache.get(key);
            // Only TimeTrackable values are checked; any other value is returned without an expiry
            // check.
            if (ret instanceof TimeTrackable) {
                final TimeTrackable wrapValue = (TimeTrackable)ret;
                if (isTimeInvalid(wrapValue.created(), wrapValue.getTTL())) {
                    // An expired entry is removed, handed to ifClearable, and reported as a miss.
                    ifClearable(cache.remove(key));
                    return null;
                }
            }
            return ret;
        }
    }


    /**
     * 直接根据key返回value，不检查是否过期
     */
    @Override
    public V getIgnoreState(@NonNull K key) {
        synchronized (this) {
            // Locked even without the expiry check, because get reorders entries in an
            // access-ordered map.
            return cache.get(key);
        }
    }

    @Override
    public void clear() {
        synchronized (this) {
            // Each value gets its ifClearable call before the map is emptied, all under the same
            // lock.
            for(Map.Entry<K, V> entry : cache.entrySet()) {
                ifClearable(entry.getValue());
            }
            cache.clear();
        }

        if(Env.isDebug()) {
            MessageLog.d(TAG, "Cache: " + "count = " + cache.entrySet().size()
                    + " maxCount = " + mMaxCount);
        }
    }
}
