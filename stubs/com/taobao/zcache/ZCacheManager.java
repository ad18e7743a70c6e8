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

    /** Error code of an update: no package can be fetched in this build. */
    public static final int ERROR_NOT_AVAILABLE = 1001;

    /** Where a package's file lies locally; none is installed. */
    public String getMiniAppFilePath(String packName, String packInfo) {
        return null;
    }

    /** Updating a package fails at once: no offline package is fetched in this build. */
    public void updatePack(String packName, String packInfo, int triggerCondition,
                           com.taobao.zcachecorewrapper.IZCacheCore.UpdateCallback callback) {
        if (callback != null) {
            callback.finish(packName, new com.taobao.zcachecorewrapper.model.Error(ERROR_NOT_AVAILABLE, "offline package cache not available"));
        }
    }

    /** Removes a package from the cache; none is there. */
    public void removeAZCache(String packName) {
    }

    /** Brings a sub process's cache config in line with the main process; there is none to sync. */
    public void syncSubProcessConfig() {
    }
}
