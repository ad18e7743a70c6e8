/*
 * Wraps an LRU cache that maps keys to byte payloads with an extra string, stored and returned as
 * MemoryResult objects. Least recently used entries are evicted once their combined data size
 * exceeds the budget given in kilobytes.
 */
package com.taobao.sns.cache;

import android.support.v4.util.LruCache;

/**
 * 内存缓存的简单实现
 */
public class MemoryCache {
    private LruCache<String, MemoryResult> mMemoryCache;

    private static final int DEFULT_MEMORY_DIZE = 1024; //KB 换算系数

    public MemoryCache(int memoryCacheSizeInKB) {
        // sizeOf measures each entry by its data length in bytes, so this caps the total bytes
        // held: 4 KB allows 4096 bytes of data.
        this.mMemoryCache = new LruCache<String, MemoryResult>(memoryCacheSizeInKB * DEFULT_MEMORY_DIZE) {
            @Override
            protected int sizeOf(String key, MemoryResult value) {
                // Entries with null data count as zero bytes toward the budget.
                return value.data == null ? 0 : value.data.length;
            }
        };
    }

    public void putDataToMemory(String key, String extra, byte[] data){
        mMemoryCache.put(key, new MemoryResult(data, extra));
    }


    /**
     * Returns null when the key is absent or already evicted; a hit also marks the entry as most
     * recently used.
     */
    public MemoryResult getDateFromMemory(String key){
        return mMemoryCache.get(key);
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing MemoryCache.
     */
    public class MemoryResult{
        public byte[] data;
        public String extra;
        public long time;

        public MemoryResult(byte[] data) {
            this.data = data;
            this.extra = "";
        }

        public MemoryResult(byte[] data, String extra) {
            this.data = data;
            this.extra = extra;
        }

        public MemoryResult(byte[] data, String extra, long time) {
            this.data = data;
            this.extra = extra;
            this.time = time;
        }
    }

}
