package com.alibaba.triver.prefetch.core;

/**
 * Prefetches requests of a page before it asks for them (doPrefetch), and answers the page from
 * what was fetched (getPrefetchData).
 */
public interface IPrefetchManager {
    void doPrefetch(IPrefetchOption option, IPrefetchListener listener);

    void getPrefetchData(IPrefetchOption option, IPrefetchListener listener);
}
