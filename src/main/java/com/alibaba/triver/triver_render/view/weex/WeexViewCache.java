/*
 * Holds at most one prepared Weex instance for the home page, guarded by the class lock so the
 * three methods never interleave.
 */
package com.alibaba.triver.triver_render.view.weex;

import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.weex.WXSDKInstance;

public class WeexViewCache {
    private static String TAG = "WeexViewCache";
    private static WXSDKInstance homePageCache = null;

    /**
     * Taking the cache also clears it, so each stored instance is handed out once.
     */
    public synchronized static WXSDKInstance getHomePageCache() {
        WXSDKInstance instance = homePageCache;
        homePageCache = null;
        return instance;
    }

    public synchronized static void setHomePageCache(WXSDKInstance cache) {
        // Replaces any held instance without destroying it.
        homePageCache = cache;
    }

    public synchronized static void release() {
        try {
            if (homePageCache != null) {
                homePageCache.destroy();
                homePageCache = null;
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }
}
