/*
 * Holds one cached entry as a byte payload plus an extra string, and turns memory-cache and
 * disk-cache lookup results into that common form so callers can treat both cache levels alike.
 */
package com.taobao.sns.cache;

import com.taobao.sns.request.rx.disk.SimpleDiskCache;

/**
 * data cache struct
 */
public class CacheData {

    public byte[]   data;   // 缓存数据
    public String   extra;  // 额外数据

    public CacheData(byte[] value){
        this.data = value;
        this.extra = "";
    }

    public CacheData( byte[] data, String extra){
        this.data = data;
        this.extra = extra;
    }

    public static CacheData createFromMemory(MemoryCache.MemoryResult memoryResult){
        if( memoryResult == null )  return null;
        return new CacheData(memoryResult.data, memoryResult.extra);
    }

    public static CacheData createFromDisk( SimpleDiskCache.SimpleDiskResult diskResult){
        // Null data here means a disk miss, so it maps to a null CacheData.
        if( diskResult.data == null)    return null;
        return new CacheData(diskResult.data, diskResult.extra);
    }
}
