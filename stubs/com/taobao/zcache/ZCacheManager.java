/* Stand-in for the offline package cache (outside SDK): no offline packages are downloaded in this build, so no
 * resource is installed and every resource loads from its url. */
package com.taobao.zcache;

public class ZCacheManager {
    private static final ZCacheManager sInstance = new ZCacheManager();

    public static ZCacheManager instance() {
        return sInstance;
    }

    /** True when an offline package holds url; none is installed. */
    public boolean isResourceInstalled(String url) {
        return false;
    }
}
