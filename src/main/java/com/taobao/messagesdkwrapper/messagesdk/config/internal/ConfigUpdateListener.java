/*
 * Implements IConfigUpdateListener by passing each version-update map to a native listener. Native
 * code supplies the handle through setNativeObject, onVersionUpdate forwards only while that
 * handle is nonzero, and finalize releases it.
 */
package com.taobao.messagesdkwrapper.messagesdk.config.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.config.host.IConfigUpdateListener;
import com.taobao.messagesdkwrapper.messagesdk.config.model.ConfigVersion;

import java.util.Map;

@Keep
public class ConfigUpdateListener implements IConfigUpdateListener {

    private long mNativeObject = 0;

    private void setNativeObject(long nativeObject) {// called from native code
        // An earlier handle is released before being overwritten, so only the latest one stays
        // held.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
        mNativeObject = nativeObject;
    }

    @Override
    public void onVersionUpdate(Map<String, ConfigVersion> configVersionMap) {
        // With no handle attached the update is ignored instead of reaching native code.
        if (0 != mNativeObject) {
            onVersionUpdate(mNativeObject, configVersionMap);
        }
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native void onVersionUpdate(long objectID, Map<String, ConfigVersion> configVersionMap);

    private native void destroy(long objectID);
}
