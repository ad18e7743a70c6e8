/*
 * Keeps the debug flag in memory, false until setIsDebug changes it, and reports it through
 * isDebug; the flag is not persisted.
 */
package com.taobao.android.jarviswe.config;

import android.content.Context;

public class JarvisDebugConfig implements IDebugConfig {
    private boolean mIsDebug = false;
    private Context mContext;

    public JarvisDebugConfig(Context context) {
        mContext = context;
    }

    @Override
    public boolean isDebug() {
        return mIsDebug;
    }

    @Override
    public void setIsDebug(boolean isDebug) {
        mIsDebug = isDebug;
    }

    @Override
    public void setLogServerUrl(String logServerUrl) {
        // intentionally a no-op
    }
}
