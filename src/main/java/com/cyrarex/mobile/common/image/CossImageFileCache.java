/*
 * Image file cache backed by a ChocolateCache that the constructor opens on a folder with a byte
 * size limit. If opening fails or returns null, the field stays null, and every later call becomes
 * a no-op: read returns null, write returns false, size returns 0, and clear and close do nothing.
 * Writes report their start and end to the Baseline cache metrics.
 */
package com.cyrarex.mobile.common.image;

import android.text.TextUtils;
import android.util.Log;

import com.syvedor.baseline.Baseline;
import com.taobao.cache.ChocolateCache;

import in.srain.cube.util.Debug;

public class CossImageFileCache implements ImageFileCache {

    private static final String TAG = CossImageFileCache.class.getSimpleName();
    private ChocolateCache mCossCache;

    public CossImageFileCache(String folder, long maxSize) {
        // ChocolateCache takes an int size, so sizes above Integer.MAX_VALUE are rejected before
        // the cast below.
        if (maxSize > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("maxSize exceeds the coss cache size limit!");
        }

        int cossCacheSize = (int) maxSize;

        // Open failures are logged rather than thrown, which leaves mCossCache null.
        try {
            mCossCache = ChocolateCache.open(folder, cossCacheSize);

            if (mCossCache == null) {
                Log.e(TAG, "Coss Cache open failed " + folder + " " + maxSize);
            } else if (Debug.DEBUG_IMAGE) {
                Log.d(TAG, "Coss Cache open success " + folder + " " + maxSize);
            }
        } catch (Exception e) {
            Log.e(TAG, "Coss Cache open error " + folder + " " + maxSize, e);
        }
    }

    @Override
    public byte[] read(String key) {
        byte[] data = null;

        if (mCossCache != null) {
            ChocolateCache.CacheObject co = mCossCache.read(key);

            if (co != null) {

                if (Debug.DEBUG_IMAGE) {
                    Log.d(TAG, key + " read coss cache hit");
                }

                // A hit returns the cached object's byte array, and a miss returns null.
                data = co.mData;
            }
        }

        return data;
    }

    @Override
    public boolean write(String key, byte[] data) {
        boolean result = false;

        // Empty keys, and data that is null or zero-length, are skipped without touching the
        // metrics, and the method returns false.
        if (mCossCache != null && !TextUtils.isEmpty(key) && data != null && data.length != 0) {
            Baseline.Cache.writeCacheStart();

            try {
                result = mCossCache.write(key, data);

                if (result) {
                    // Metrics end with the written length on success and with 0 on failure or
                    // exception, so each start is closed exactly once.
                    Baseline.Cache.writeCacheEnd(data.length);

                    if (Debug.DEBUG_IMAGE) {
                        Log.d(TAG, key + " write coss cache success, length " + data.length);
                    }
                } else {
                    Baseline.Cache.writeCacheEnd(0);
                    Log.e(TAG, key + " write coss cache failed ");
                }
            } catch (Throwable e) {
                Baseline.Cache.writeCacheEnd(0);
                Log.e(TAG, key + " write coss cache exception", e);
            }
        }

        return result;
    }

    @Override
    public long getCacheSize() {
        return mCossCache != null ? mCossCache.getCacheSize() : 0;
    }

    @Override
    public void clear() {
        if (mCossCache != null) {
            mCossCache.clear();
        }
    }

    @Override
    public void close() {
        if (mCossCache != null) {
            mCossCache.close();
        }
    }
}
