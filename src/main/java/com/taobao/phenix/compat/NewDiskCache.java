/*
 * Stores encoded image bytes in a MultiNBCache block, with a companion index block queried for
 * catalogs. maxSize must set a positive limit and open must succeed before reads and writes.
 * Entries are addressed by the key with the variant index appended. Reads borrow buffers from the
 * Phenix bytes pool when one is built, and stream writes stage chunks in a memory item before
 * committing it.
 */
package com.taobao.phenix.compat;

import android.content.Context;

import com.taobao.nbcache.ConfigObject;
import com.taobao.nbcache.MultiNBCache;
import com.taobao.phenix.bytes.BytesPool;
import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.common.UnitedLog;
import com.taobao.phenix.entity.EncodedData;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tcommon.core.Preconditions;

import java.io.IOException;
import java.io.InputStream;

public class NewDiskCache implements DiskCache {
    public static final String PARENT_CACHE_DIR = "apiCache";
    private final String mName;
    private final String mIndexName;
    /**
     * Written by maxSize and read by open, whose argument check rejects a value that is still zero
     * or negative.
     */
    private volatile int mMaxSize;
    /**
     * Holds three states: null means open has never run, otherwise it caches open's outcome, so a
     * failed open is not retried by later calls.
     */
    private Boolean mInited;

    /**
     *
     * @param name to identify its usage
     */
    public NewDiskCache(String name) {
        mName = name;
        mIndexName = name + "Index";
    }

    @Override
    public void maxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    @Override
    public synchronized boolean open(Context context) {
        Preconditions.checkArgument(mMaxSize > 0, "max size is 0 when opening DiskCache");
        if (mInited != null) {
            return mInited;
        }
        // Set to false before trying, so a failed init below leaves the cache recorded as failed.
        mInited = false;
        // Initializes the shared MultiNBCache root under apiCache only if no earlier caller
        // already did.
        if (MultiNBCache.isInited() || MultiNBCache.init(PARENT_CACHE_DIR, context)) {
            ConfigObject cfg = new ConfigObject();
            // Integer division to whole megabytes: a 52428800 B limit gives 50, while any limit
            // under 1048576 B gives 0.
            cfg.blockSize = mMaxSize / (1024 * 1024);//in MB
            cfg.isCompress = true;
            cfg.isEncrypt = false;
            cfg.isRemovable = true;
            ConfigObject idxCfg = new ConfigObject();
            idxCfg.isCompress = false;
            idxCfg.isEncrypt = false;

            // The data block and its uncompressed index block must both configure for the cache to
            // count as open; the index is not configured if the data block fails.
            mInited = MultiNBCache.setBlockConfig(mName, cfg) && MultiNBCache.setBlockConfig(mIndexName, idxCfg);
        }

        if (!mInited) {
            UnitedLog.e("DiskCache", "new-cache init block %s failed", mName);
        } else {
            UnitedLog.i("DiskCache", "new-cache init block %s success", mName);
        }
        return mInited;
    }

    @Override
    public boolean close() {
        return mInited != null && MultiNBCache.closeBlock(mName);
    }

    @Override
    public int[] getCatalogs(String key) {
        return MultiNBCache.getCatalog(mIndexName, key);
    }

    @Override
    public EncodedData get(String key, int variantIndex) {
        // The entry name is a plain concatenation, so key "a" with variant 12 becomes "a12".
        String cacheKey = key + variantIndex;
        byte[] imageData;
        BytesPool pool = Phenix.instance().bytesPoolBuilder().build();
        int dataSize;
        if (pool != null) {
            // The first read goes into the largest pooled buffer; the returned size is negative
            // for an error.
            imageData = pool.offerMaxAvailable();
            dataSize = MultiNBCache.readWithNoEncrypt(mName, cacheKey, imageData);
            UnitedLog.d("DiskCache", "new-cache read result %d%s, with pool buffer %dB, redundancy %dB, key=%s", dataSize, dataSize < 0? " err-code" : "B", imageData.length, (imageData.length - dataSize), cacheKey);
            // A returned size beyond the buffer length triggers a retry: a 300000 B entry read
            // into a 262144 B buffer returns 300000. The buffer then goes back to the pool and the
            // read repeats into a buffer requested at 300000.
            if (dataSize > imageData.length) {
                UnitedLog.d("DiskCache", "new-cache pool buffer size(%dB) not enough, take %dB retry, key=%s", imageData.length, dataSize, cacheKey);
                pool.release(imageData);
                imageData = pool.offer(dataSize);
                dataSize = MultiNBCache.readWithNoEncrypt(mName, cacheKey, imageData);
            }
        } else {
            // Without a pool the library allocates the array; a missing entry yields null and size
            // 0.
            imageData = MultiNBCache.readWithNoEncrypt(mName, cacheKey);
            dataSize = imageData != null ? imageData.length : 0;
        }

        // A negative size is treated as an invalid entry and turned into empty data instead of an
        // error.
        if (dataSize < 0) {
            UnitedLog.i("DiskCache", "new-cache cache size negative %d, invalid cache, reset, key=%s", dataSize, cacheKey);
            pool.release(imageData);
            imageData = null;
            dataSize = 0;
        }

        // The offset is always 0 and dataSize may be below the array length, so consumers must
        // rely on the size.
        return new EncodedData(imageData, 0, dataSize);
    }

    @Override
    public void clear() {
        // Drops both the index and the data block, removing every entry and catalog of this cache.
        MultiNBCache.removeBlock(mIndexName);
        MultiNBCache.removeBlock(mName);
    }

    @Override
    public boolean remove(String key, int variantIndex) {
        return MultiNBCache.removeCatalog(mName, key, variantIndex);
    }

    @Override
    public boolean put(String key, int variantIndex, InputStream input) {
        try {
            byte[] buffer;
            BytesPool pool = Phenix.instance().bytesPoolBuilder().build();
            if (pool != null) {
                // Chunks of up to 4096 bytes are appended one by one to the in-memory staging item
                // for this key and variant.
                buffer = pool.offer(4096);
            } else {
                buffer = new byte[4096];
            }
            int length;
            while ((length = input.read(buffer)) != -1) {
                MultiNBCache.appendMemCatalogCacheItem(mName, key, variantIndex, buffer, length);
            }
        } catch (IOException e) {
            UnitedLog.e("DiskCache", "new-cache read stream from network error, key=%s, throwable=%s", key, e);
            // On a stream error the staged item is released and nothing is committed.
            MultiNBCache.releaseMemCacheItem(mName, key + variantIndex);
            return false;
        } finally {
            // The input stream is closed on every path, and errors from closing are ignored.
            try {
                input.close();
            } catch (IOException e2) {
                //ignore
            }
        }
        //persistent cache data into file
        boolean ret = MultiNBCache.commitMemCacheItemIntoCatalogCacheDB(mName, key, variantIndex, true, -1);
        UnitedLog.d("DiskCache", "new-cache put with input stream, result=%B, key=%s", ret, key);
        // The return value reflects only the commit; the memory-item calls that follow do not
        // change it.
        String cacheKey = key + variantIndex;
        MultiNBCache.getCacheDataIntoMemCacheItem(mName, cacheKey);
        MultiNBCache.releaseMemCacheItem(mName, cacheKey);
        return ret;
    }

    @Override
    public boolean put(String key, int variantIndex, byte[] data, int offset, int size) {
        // Writes size bytes for the key and variant in one call without a staging item; the log
        // shows the array length beside size because the two may differ.
        boolean rc = MultiNBCache.writeCatalog(mName, key, variantIndex, data, size, true, -1);
        UnitedLog.d("DiskCache", "new-cache put result=%B with byte array, bufferLen=%d, dataLen=%d, key=%s", rc, (data != null ? data.length : 0), size, key);
        return rc;
    }

    @Override
    public String toString() {
        return "NewCache" + '(' + Integer.toHexString(hashCode()) + ", name@" + mName + ')';
    }

    @Override
    public boolean isSupportCatalogs() {
        // Catalog lookups are served by getCatalogs through the index block.
        return true;
    }
}
