package com.taobao.weaver.prefetch;

import java.util.Map;

/**
 * Fetches a page's data ahead of the page, for the urls it supports.
 */
public interface PrefetchHandler {

    WMLPrefetchDecision isSupported(String url, Map<String, Object> options);

    /**
     * Starts the fetch; the answer goes to the callback. Returns what the page later asks for
     * the data by (or null).
     */
    String prefetchData(String url, Map<String, Object> options, PrefetchDataCallback callback);
}
