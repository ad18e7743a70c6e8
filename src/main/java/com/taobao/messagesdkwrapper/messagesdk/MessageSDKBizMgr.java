/*
 * Java front for a native message-SDK business manager: a lazily created singleton holds a native
 * object handle and passes it to native methods for init, unInit, background and foreground
 * transitions and data-folder deletion. Extending WrapperLoader means class initialization runs
 * the library-loading static block before any native method here is called. The handle is created
 * in the constructor and released in finalize.
 */
package com.taobao.messagesdkwrapper.messagesdk;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.WrapperLoader;
import com.taobao.messagesdkwrapper.messagesdk.host.IHostApplication;
import com.taobao.messagesdkwrapper.messagesdk.internal.CallbackThreadPools;

@Keep
public class MessageSDKBizMgr extends WrapperLoader{

    public static final int Type_Name_SubSDK_AIMSDK = 0;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile MessageSDKBizMgr mInstance = null;
    //用于native方法的long变量
    private long mNativeObject = 0;
    private MessageSDKBizMgr(){
        mNativeObject = createMessageBizMgrObject();
    }

    public static MessageSDKBizMgr getInstance() {
        if (mInstance == null) {
            synchronized (MessageSDKBizMgr.class) {
                if (mInstance == null) {
                    MessageSDKBizMgr instance = new MessageSDKBizMgr();
                    // CallbackThreadPools receives the instance before it is stored in mInstance,
                    // so other callers of getInstance cannot obtain it until that init returns.
                    CallbackThreadPools.getInstance().init(instance);
                    mInstance = instance;
                }
            }
        }
        return mInstance;
    }

    public void initMessageSDK(IHostApplication application){
        initMessageSDK(mNativeObject, application);
    }

    public void unInitMesageSDK(){
        unInitMessageSDK(mNativeObject);
    }

    public void appDidEnterBackground(){
        try {
            // Only this forwarding call catches and prints a Throwable; the others let native
            // errors propagate.
            appDidEnterBackground(mNativeObject);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void appWillEnterForeground(){
        appWillEnterForeground(mNativeObject);
    }

    public boolean deleteSubSDKDataFolder(String userId, int type){
        return deleteSubSDKDataFolder(mNativeObject, userId, type);
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Zeroing the handle after destroy keeps a second call from destroying it again.
        if (mNativeObject != 0){
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native long createMessageBizMgrObject();
    private native void initMessageSDK(long nativeHandle, IHostApplication application);
    private native void unInitMessageSDK(long nativeHandle);
    public native void onRunTask(long nativeHandle);
    private native boolean deleteSubSDKDataFolder(long nativeHandle, String userId, int type);
    private native void appDidEnterBackground(long nativeHandle);
    private native void appWillEnterForeground(long nativeHandle);
    private native void destroy(long nativeHandle);
}
