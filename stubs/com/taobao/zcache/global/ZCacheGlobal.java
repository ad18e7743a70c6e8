/* Stand-in for the package-cache SDK's ZCacheGlobal (outside SDK): the app key and context the cache was set up
 * with; nothing sets them up in this build, so both stay empty. */
package com.taobao.zcache.global;

import android.content.Context;

public class ZCacheGlobal {
    private static final ZCacheGlobal sInstance = new ZCacheGlobal();

    private volatile String mAppKey;
    private volatile Context mContext;

    public static ZCacheGlobal instance() {
        return sInstance;
    }

    public String appKey() {
        return mAppKey;
    }

    public Context context() {
        return mContext;
    }

    public void setup(Context context, String appKey) {
        mContext = context;
        mAppKey = appKey;
    }
}
