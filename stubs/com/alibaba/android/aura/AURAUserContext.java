/* Stand-in for the AURA page framework's AURAUserContext (outside SDK): what an AURA page hands to
 * its extensions: the Android context, the business code and the page instance. The framework's
 * named page objects are not kept here, so getObject gives null or the caller's default. */
package com.alibaba.android.aura;

import android.content.Context;

public class AURAUserContext {
    private final Context mContext;
    private final String mBizCode;
    private final IAURAInstance mAURAInstance;

    public AURAUserContext(Context context, String bizCode, IAURAInstance auraInstance) {
        mContext = context;
        mBizCode = bizCode;
        mAURAInstance = auraInstance;
    }

    public Context getContext() {
        return mContext;
    }

    public String getBizCode() {
        return mBizCode;
    }

    public IAURAInstance getAURAInstance() {
        return mAURAInstance;
    }

    public <T> T getObject(String key, Class<T> clazz) {
        return null;
    }

    public <T> T getObject(String key, Class<T> clazz, T defaultValue) {
        return defaultValue;
    }
}
