/*
 * Wraps an underlying file cache opened at construction in first-in-first-out mode and turns its
 * failures into logs and null, false or zero results. Every method checks the handle first, so a
 * cache that failed to open behaves as empty and rejects writes.
 */
package com.cyrarex.mobile.cache;

import android.text.TextUtils;

import com.cyrarex.mobile.common.util.EtaoLog;
import com.taobao.cache.ChocolateCache;

public class EtaoPersistenceCache {
    private static final String TAG = EtaoPersistenceCache.class.getSimpleName();
    private ChocolateCache mCossCache;
    public EtaoPersistenceCache(String filename, long maxSize) {
        // Sizes above Integer.MAX_VALUE throw, since the open call takes an int; the cast below is
        // therefore lossless.
        if (maxSize > Integer.MAX_VALUE) {
            throw new IllegalArgumentException(
                    "maxSize exceeds the coss cache size limit!");
        }

        try {
            int size = (int) maxSize;
            mCossCache = ChocolateCache.open(filename, size);
            mCossCache.set2FIFO(true); // 设置为先进先出模式
            if (mCossCache == null) {
                EtaoLog.e(TAG, "Coss Cache open failed " + filename + " " + maxSize);
            } else if(EtaoLog.isPrintLog){
                EtaoLog.d(TAG, "Coss Cache open success " + filename + " " + maxSize);
            }
        } catch (Exception e) {
            EtaoLog.e(TAG, "Coss Cache open error " + filename + " " + maxSize, e);
        }
    }

    /**
     * Returns null when the cache never opened, the same as for a missing key.
     */
    public ChocolateCache.CacheObject read(String key) {
        return mCossCache == null ? null : mCossCache.read(key);
    }

    public boolean write(String key, byte[] data, byte[] description) {
        // Empty keys and null or zero-length data are refused with false before the cache is
        // touched. Any Throwable from the write is logged and also gives false.
        if (mCossCache == null || TextUtils.isEmpty(key) || data == null || data.length == 0)
            return false;

        try {
            boolean ret = mCossCache.write(key, data, description);
            if (ret) {
                if(EtaoLog.isPrintLog){
                    EtaoLog.d(TAG, key + " " + description + " write coss cache success");
                }
                return true;
            } else {
                EtaoLog.e(TAG, key + " " + description + " write coss cache failed ");
            }
        } catch (Throwable e) {
            EtaoLog.e(TAG, key + " " + description + " write coss cache exception", e);
        }
        return false;
    }

    /**
     * Reports 0 when the cache never opened.
     */
    public long getCacheSize() {
        return mCossCache != null ? mCossCache.getCacheSize() : 0;
    }

    public void clear() {
        if (mCossCache != null)
            mCossCache.clear();
    }

    public void close() {
        if (mCossCache != null)
            mCossCache.close();
    }

}
