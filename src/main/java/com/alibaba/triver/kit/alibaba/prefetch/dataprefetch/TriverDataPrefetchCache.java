/*
 * Keeps prefetched results in a process-wide singleton keyed by string, and lets readers block
 * while a key is still loading. A producer marks a key as loading with setCacheStatus(key, true),
 * which installs a one-count latch. saveCache stores the result and then clears that status,
 * releasing any thread waiting in getCacheSync. getCacheSync waits up to the given milliseconds
 * and then returns a CacheResult: reusable items are served until their lifetime expires, while
 * non-reusable items are handed out once and removed.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 预请求缓存
 */
public class TriverDataPrefetchCache {

    private static final long DEFAULT_TIMEOUT = 30;
    private static final String TAG = TriverDataPrefetchConstants.TAG + "Cache";
    private static volatile TriverDataPrefetchCache instance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static TriverDataPrefetchCache getInstance() {
        if (instance == null) {
            synchronized (TriverDataPrefetchCache.class) {
                if (instance == null) {
                    instance = new TriverDataPrefetchCache();
                }
            }
        }
        return instance;
    }

    private Map<String, CountDownLatch> loadingSet = new ConcurrentHashMap<>();

    /**
     * Marking a key as loading replaces any latch already stored for it; clearing removes the
     * latch and counts it down so every waiter on that latch wakes.
     */
    public void setCacheStatus(String cacheKey, boolean isLoading){
        RVLogger.d(TAG, "setCacheStatus() called with: cacheKey = [" + cacheKey + "], isLoading = [" + isLoading + "]");
        if (isLoading) {
            loadingSet.put(cacheKey, new CountDownLatch(1));
        } else {
            CountDownLatch latch = loadingSet.remove(cacheKey);
            if (latch != null) {
                latch.countDown();
            }
        }
    }

    public boolean isCacheLoading(String cacheKey){
        return loadingSet.containsKey(cacheKey);
    }

    private ConcurrentHashMap<String, CacheItem> dataCache = new ConcurrentHashMap<>();

    /**
     * validTime is in seconds and startTime in epoch milliseconds, as they are compared in
     * getCacheSync.
     */
    public static class CacheItem {
        public TriverDataPrefetchResult object;
        public boolean reusable;
        public long validTime;
        public long startTime;
    }

    /**
     * errorCode stays 0 on success; item holds the payload only when success is true.
     */
    public static class CacheResult<T> {
        public static final int ERROR_INVALID = 1;
        public static final int ERROR_EMPTY = 2;
        public static final int ERROR_TIMEOUT = 3;
        public boolean success = false;
        public int errorCode = 0;
        public T item = null;
    }

    public void saveCache(String cacheKey, boolean reusable, long validTime, TriverDataPrefetchResult result){
        RVLogger.d(TAG, "saveCache() called with: cacheKey = [" + cacheKey + "], reusable = [" + reusable + "], timeout = [" + validTime + "]");
        CacheItem cacheItem = new CacheItem();
        cacheItem.object = result;
        cacheItem.reusable = reusable;
        cacheItem.validTime = validTime;
        cacheItem.startTime = System.currentTimeMillis();
        // The item is stored before the loading status is cleared, so a reader woken by the latch
        // already finds it.
        dataCache.put(cacheKey, cacheItem);
        setCacheStatus(cacheKey, false);
    }

    public CacheResult getCacheSync(String cacheKey, int timeout){
        RVLogger.d(TAG, "getCacheSync() called with: cacheKey = [" + cacheKey + "] with timeout = " + timeout);
        CacheResult result = new CacheResult();
        if (isCacheLoading(cacheKey)) {
            CountDownLatch latch = loadingSet.get(cacheKey);
            // the latch may already have been removed by a concurrent saveCache
            if (latch != null) {
                try {
                    // A timeout of zero or less returns at once, and fails unless the latch was
                    // already counted down.
                    boolean success = latch.await(timeout, TimeUnit.MILLISECONDS);
                    if (!success) {
                        RVLogger.e(TAG, "getCacheSync fail time out");
                        result.success = false;
                        result.errorCode = CacheResult.ERROR_TIMEOUT;
                        return result;
                    }
                } catch (InterruptedException e) {
                    RVLogger.e(TAG, "getCacheSync InterruptedException", e);
                }
            }
        }
        CacheItem item = dataCache.get(cacheKey);
        if(item != null){
            if(item.reusable){
                // A validTime of zero or less never expires. Example: validTime 5, saved at 1000
                // ms and read at 7000 ms, gives 6000 > 5000, so the entry is dropped.
                if(item.validTime > 0 && System.currentTimeMillis() - item.startTime > item.validTime * 1000L){
                    // 超过有效时间
                    dataCache.remove(cacheKey, item);
                    result.success = false;
                    result.errorCode = CacheResult.ERROR_INVALID;
                    RVLogger.d(TAG, "getCacheSync fail invalid end = [" + cacheKey + "]");
                    return result;
                } else {
                    result.success = true;
                    result.item = item.object;
                    RVLogger.d(TAG, "getCacheSync success end = [" + cacheKey + "]");
                    return result;
                }
            } else {
                // The conditional remove lets only one caller take a single-use item; a concurrent
                // reader that loses the race gets ERROR_EMPTY.
                if (!dataCache.remove(cacheKey, item)) {
                    result.success = false;
                    result.errorCode = CacheResult.ERROR_EMPTY;
                    RVLogger.d(TAG, "getCacheSync fail empty end = [" + cacheKey + "]");
                    return result;
                }
                result.success = true;
                result.item = item.object;
                RVLogger.d(TAG, "getCacheSync success end = [" + cacheKey + "]");
                return result;
            }
        } else {
            result.success = false;
            result.errorCode = CacheResult.ERROR_EMPTY;
            RVLogger.d(TAG, "getCacheSync fail empty end = [" + cacheKey + "]");
            return result;
        }
    }

}
