/* Stand-in for the file-system SDK's cache manager (outside SDK): one cache per module name, kept in the
 * running application's private storage. */
package com.taobao.alivfssdk.cache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class AVFSCacheManager {
    private static final AVFSCacheManager sInstance = new AVFSCacheManager();
    private final Map<String, AVFSCache> mCaches = new HashMap<String, AVFSCache>();

    public static AVFSCacheManager getInstance() {
        return sInstance;
    }

    /** The cache of moduleName; null before the application runs or for an empty name. */
    public synchronized AVFSCache cacheForModule(String moduleName) {
        if (moduleName == null || moduleName.length() == 0) {
            return null;
        }
        AVFSCache cache = mCaches.get(moduleName);
        if (cache == null) {
            Context context = currentApplication();
            if (context == null) {
                return null;
            }
            cache = new AVFSCache(context, moduleName);
            mCaches.put(moduleName, cache);
        }
        return cache;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
