/*
 * Forwards configuration-change notifications to a native listener object, whose handle is set by
 * the private setter and destroyed on replacement or finalization.
 */
package com.taobao.messagesdkwrapper.messagesdk.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.host.IConfigurableListener;

@Keep
public class ConfigurableListener implements IConfigurableListener {
    private long mNativeObject = 0;

    private void setNativeObject(long object) {
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
        mNativeObject = object;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    @Override
    public void onConfigChanged() {
        // No zero check here, so the native method is called even when the handle is 0.
        onConfigChanged(mNativeObject);
    }

    private native void destroy(long object);
    private native void onConfigChanged(long object);
}
