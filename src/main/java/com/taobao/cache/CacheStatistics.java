package com.taobao.cache;

/**
 * Performance callbacks of the cache service: write and read times, and hits.
 */
public interface CacheStatistics {

    void writePerformace(long time, long length);

    void readPerformace(long time);

    void hitProportion(boolean isHit);
}
