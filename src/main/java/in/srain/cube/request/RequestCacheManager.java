package in.srain.cube.request;

import android.content.Context;

import in.srain.cube.cache.CacheManager;
import in.srain.cube.cache.CacheManagerFactory;

/**
 * The cache that cacheable requests keep their answers in: a cache of its own when init has been called,
 * otherwise the shared default cache.
 */
public class RequestCacheManager {

    private static CacheManager sInstance;

    public static CacheManager getInstance() {
        if (sInstance != null) {
            return sInstance;
        }
        return CacheManagerFactory.getDefault();
    }

    public static void init(Context context, String cacheDir, int memoryCacheSizeInKB, int fileCacheSizeInKB) {
        sInstance = new CacheManager(context, cacheDir, memoryCacheSizeInKB, fileCacheSizeInKB);
    }
}
