/*
 * Adapts a native callback to ICallbackResultCode for a list of ConfigInfo. Native code hands over
 * the handle through setNativeObject, and run passes the result code and list to the native side
 * along with it. finalize releases the handle.
 */
package com.taobao.messagesdkwrapper.messagesdk.config.internal;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.config.model.ConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;

import java.util.List;

@Keep
public class CallbackResultCodeConfigInfos implements ICallbackResultCode<List<ConfigInfo>>{

    private long mNativeObject = 0;

    private void setNativeObject(long nativeObject) {// called from native code
        if (0 != mNativeObject) {
            // An earlier handle is destroyed before being replaced, so swapping handles leaves
            // only the newest one held.
            destroy(mNativeObject);
            mNativeObject = 0;
        }
        mNativeObject = nativeObject;
    }

    @Override
    public void run(ResultCode resultCode, List<ConfigInfo> configInfoList) {
        // When no handle is set, either not yet assigned or already cleared by finalize, the
        // result is silently dropped.
        if (0 != mNativeObject) {
            run(mNativeObject, resultCode, configInfoList);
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

    private native void run(long objectID, ResultCode resultCode, List<ConfigInfo> configInfoList);

    private native void destroy(long objectID);
}
