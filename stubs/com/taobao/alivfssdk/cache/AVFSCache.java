/* Stand-in for the file-system SDK's cache of one module (outside SDK): its key-value cache lives in a
 * SharedPreferences file named for the module. */
package com.taobao.alivfssdk.cache;

import android.content.Context;

public class AVFSCache {
    private final Context mContext;
    private final String mModuleName;
    private IAVFSCache mSQLiteCache;

    AVFSCache(Context context, String moduleName) {
        mContext = context;
        mModuleName = moduleName;
    }

    public IAVFSCache getSQLiteCache() {
        return getSQLiteCache(false);
    }

    /** The module's key-value cache; encrypted or not, values stay in the app's private storage. */
    public synchronized IAVFSCache getSQLiteCache(boolean encrypted) {
        if (mSQLiteCache == null) {
            mSQLiteCache = new IAVFSCache(mContext.getSharedPreferences("avfs_" + mModuleName, Context.MODE_PRIVATE));
        }
        return mSQLiteCache;
    }
}
