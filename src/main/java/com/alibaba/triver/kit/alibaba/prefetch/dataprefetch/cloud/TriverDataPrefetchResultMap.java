/*
 * Stores prefetch results in a HashMap keyed by cache key. put replaces any earlier result under
 * the same key, and get returns null for an unknown key.
 */
package com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.cloud;

import com.alibaba.triver.kit.alibaba.prefetch.dataprefetch.TriverDataPrefetchResult;

import java.io.Serializable;
import java.util.HashMap;

public class TriverDataPrefetchResultMap implements Serializable {
    private final HashMap<String, TriverDataPrefetchResult> dataMap = new HashMap<>();

    public void put(String cacheKey, TriverDataPrefetchResult result) {
        dataMap.put(cacheKey, result);
    }

    public TriverDataPrefetchResult get(String cacheKey) {
        return dataMap.get(cacheKey);
    }
}
