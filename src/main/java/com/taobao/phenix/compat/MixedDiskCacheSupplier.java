/*
 * Hands out disk caches by priority level. Each one is created lazily on first request and the
 * same instance is returned afterward. The three recognized levels get separate stores: a
 * NonCatalogDiskCache under the apiCache directory for the top level and NewDiskCache blocks for
 * the other two. Any other level gets null.
 */
package com.taobao.phenix.compat;

import com.taobao.phenix.cache.disk.DiskCache;
import com.taobao.phenix.cache.disk.DiskCacheSupplier;

import java.io.File;

public class MixedDiskCacheSupplier implements DiskCacheSupplier {
    private DiskCache mExtremeDiskCache;
    private DiskCache mHighDiskCache;
    private DiskCache mMediumDiskCache;

    @Override
    public DiskCache get(int standardPriority) {
        if (standardPriority == 51) {//extremely high
            if (mExtremeDiskCache == null) {
                mExtremeDiskCache = new NonCatalogDiskCache("apiCache" + File.separatorChar + "imageBlock3");
            }
            return mExtremeDiskCache;
        }
        if (standardPriority == 34) {//high
            if (mHighDiskCache == null) {
                mHighDiskCache = new NewDiskCache("imageBlock2");
            }
            return mHighDiskCache;
        }
        if (standardPriority == 17) {//medium
            if (mMediumDiskCache == null) {
                mMediumDiskCache = new NewDiskCache("imageBlock");
            }
            return mMediumDiskCache;
        }
        return null;//no disk caches for other priorities
    }
}
