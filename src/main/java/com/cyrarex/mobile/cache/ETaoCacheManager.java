/*
 * Sets up three caches in init, one request cache through the library's static setup and two held
 * here, all sharing one size: one percent of the maximum heap divided by 1024. A 268435456-byte
 * heap gives 0.01 * 268435456 / 1024 ≈ 2621. The getters return null until init runs.
 */
package com.cyrarex.mobile.cache;

import android.content.Context;

import in.srain.cube.cache.CacheManager;
import in.srain.cube.request.RequestCacheManager;

public class ETaoCacheManager {
    private static CacheManager sPersistCache;
    private static CacheManager sLostCache;

    public static void init(Context context) {
        Runtime runtime = Runtime.getRuntime();
        long memory = runtime.maxMemory();
        int cacheSize = Math.round(0.01f * memory / 1024);
        RequestCacheManager.init(context, "request-cache", 10280, cacheSize);
        ETaoCacheManager.sLostCache = new CacheManager(context, "mutable-cache", 512, cacheSize );
        ETaoCacheManager.sPersistCache = new CacheManager(context, "persist-cache", 512, cacheSize);
    }
    
    public static CacheManager getPersistCache() {
        return sPersistCache;
    }

    public static CacheManager getLostCache() {
        return sLostCache;
    }
}
