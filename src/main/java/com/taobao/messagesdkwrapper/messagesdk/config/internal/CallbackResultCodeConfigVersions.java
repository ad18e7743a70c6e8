/*
 * Forwards a result code and a map of ConfigVersion entries from Java to a native callback. The
 * native handle is assigned through setNativeObject, and run passes data to native code only while
 * that handle is nonzero. finalize gives the handle back to destroy and zeroes it.
 */
package com.taobao.messagesdkwrapper.messagesdk.config.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.config.model.ConfigVersion;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

import java.util.Map;

@Keep
public class CallbackResultCodeConfigVersions implements ICallbackResultCode<Map<String, ConfigVersion>> {

    private long mNativeObject = 0;

    private void setNativeObject(long nativeObject) {// called from native code
        if (0 != mNativeObject) {
            // The replaced handle is freed first and the field zeroed, so it never refers to a
            // destroyed object.
            destroy(mNativeObject);
            mNativeObject = 0;
        }
        mNativeObject = nativeObject;
    }

    @Override
    public void run(ResultCode resultCode, Map<String, ConfigVersion> configVersionMap) {
        // A zero handle turns the call into a no-op, so results arriving before native code
        // attaches a handle are lost.
        if (0 != mNativeObject) {
            run(mNativeObject, resultCode, configVersionMap);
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

    private native void run(long objectID, ResultCode resultCode, Map<String, ConfigVersion> configVersionMap);

    private native void destroy(long objectID);
}
