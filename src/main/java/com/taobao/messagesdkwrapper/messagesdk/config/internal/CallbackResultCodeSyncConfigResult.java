/*
 * Relays a SyncConfigResult and its result code to a native callback through the
 * ICallbackResultCode interface. The handle comes from native code through setNativeObject; run
 * uses it only while it is nonzero, and finalize destroys it.
 */
package com.taobao.messagesdkwrapper.messagesdk.config.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.config.model.SyncConfigResult;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

@Keep
public class CallbackResultCodeSyncConfigResult implements ICallbackResultCode<SyncConfigResult> {

    private long mNativeObject = 0;

    private void setNativeObject(long nativeObject) {// called from native code
        // Destroys any earlier handle before storing the new one, so the object owns at most one
        // native handle.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
        mNativeObject = nativeObject;
    }

    @Override
    public void run(ResultCode resultCode, SyncConfigResult result) {
        // Does nothing while the handle is 0, so no native call is made with an unset handle.
        if (0 != mNativeObject) {
            run(mNativeObject, resultCode, result);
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

    private native void run(long objectID, ResultCode resultCode, SyncConfigResult result);

    private native void destroy(long objectID);
}
