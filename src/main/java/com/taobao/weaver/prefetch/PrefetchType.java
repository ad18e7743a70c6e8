package com.taobao.weaver.prefetch;

public enum PrefetchType {
    /**
     * url is not supported to prefetch data.
     */
    NOT_SUPPORTED,
    /**
     * url is supported to prefetch data.
     */
    SUPPORTED,
    /**
     * Ends the handler search in prefetchData without starting any prefetch.
     */
    CUSTOMIZED,
}
