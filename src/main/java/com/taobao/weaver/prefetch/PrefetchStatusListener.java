package com.taobao.weaver.prefetch;

/**
 * Told how the prefetch of a url ended.
 */
public interface PrefetchStatusListener {

    void onPrefetchStatus(String url, PerformanceData performanceData);
}
