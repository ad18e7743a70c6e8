/*
 * A Java callback object that forwards a result code and string to a native callback object.
 * Native code binds that object by calling setNativeObject. Rebinding destroys the previous native
 * object, and finalize destroys the current one.
 */
package com.taobao.messagesdkwrapper.syncsdk.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.syncsdk.model.ResultCode;
import com.taobao.messagesdkwrapper.syncsdk.model.ResultCodeStringCallback;

@Keep
public class CallbackResultCodeString implements ResultCodeStringCallback {


    private native void run(long a_jniObject, ResultCode resultCode, String a_data);

    private native void destroy(long a_jniObject);

    private long mNativeObject = 0;

    // Called from native code to bind the native callback object
    private void setNativeObject(long a_nativeObject)
    {
        // Any handle already held is destroyed before the new one replaces it.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
        mNativeObject = a_nativeObject;
    }

    @Override
    public void run(ResultCode resultCode, String a_data)
    {
        // While no native object is bound, results are silently dropped.
        if (0 != mNativeObject) {
            run(mNativeObject, resultCode, a_data);
        }
    }


    @Override
    public void finalize() throws Throwable
    {
        super.finalize();

        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }
}
