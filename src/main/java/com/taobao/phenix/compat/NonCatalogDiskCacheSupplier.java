/*
 * Supplies a single lazily created NonCatalogDiskCache for priority 17 and null for every other
 * priority, reusing the same instance on each later request.
 */
package com.taobao.phenix.compat;

import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.cache.disk.DiskCacheSupplier;

public class NonCatalogDiskCacheSupplier implements DiskCacheSupplier {
    private DiskCache mNormalDiskCache;

    @Override
    public DiskCache get(int standardPriority) {
        if (standardPriority == 17) {
            if (mNormalDiskCache == null) {
                mNormalDiskCache = new NonCatalogDiskCache();
            }
            return mNormalDiskCache;
        }
        return null;//no other levels of non catalog disk caches
    }
}
