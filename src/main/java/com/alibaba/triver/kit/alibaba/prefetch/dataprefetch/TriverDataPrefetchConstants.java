/*
 * Holds the log tag prefix that prefetch classes extend, as the cache does.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch;

/**
 * Prefetch 服务常量
 */
public class TriverDataPrefetchConstants {
    public static final String TAG = "TDataPrefetch.";
}
