/*
 * Same bridge as the Boolean variant, but for String results. A native handle is stored by the
 * private setter, and run passes the result code and string to it.
 */
package com.taobao.messagesdkwrapper.messagesdk.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

@Keep
public class CallbackResultCodeString implements ICallbackResultCode<String> {

    private long mNativeObject = 0;

    /**
     * Destroys a previously held handle first, so each instance owns at most one native object.
     */
    private void setNativeObject(long object) {
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
        mNativeObject = object;
    }

    @Override
    public void run(ResultCode resultCode, String param) {
        // When no handle is held, the call does nothing.
        if (0 != mNativeObject) {
            run(mNativeObject, resultCode, param);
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

    private native void destroy(long object);
    private native void run(long object, ResultCode resultCode, String param);
}
