/*
 * Keeps one LoginMgr per identifier and channel type, each owning a native login-manager object
 * created in its constructor. initLoginMgr hands a host to the native side and keeps it for
 * getLoginHost until unInitLoginMgr clears both. getLoginService lazily creates a LoginService and
 * caches it only when the native side accepts it through bindLoginBiz. finalize releases the
 * native object.
 */
package com.taobao.messagesdkwrapper.messagesdk.login;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.messagesdk.login.host.ILoginHost;
import com.taobao.messagesdkwrapper.messagesdk.model.ChannelTypeConvert;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Keep
public class LoginMgr {
    private static Map<String, LoginMgr> mInstanceMap = new ConcurrentHashMap<>();

    public static LoginMgr getInstance(String identifier, String type) {
        // The key joins both parts with '#', e.g. identifier "a" and type "b" give "a#b".
        String index = identifier + "#" + type;
        LoginMgr instance = mInstanceMap.get(index);
        // The ConcurrentHashMap allows the unlocked first lookup. The repeated lookup under the
        // class lock stops two threads from creating separate instances for the same key.
        if (instance == null) {
            synchronized (LoginMgr.class) {
                instance = mInstanceMap.get(index);
                if (instance == null) {
                    instance = new LoginMgr(identifier, type);
                    mInstanceMap.put(index, instance);
                }
            }
        }
        return instance;
    }

    private String identifier;
    private String type;

    private ILoginHost loginHost;
    private long mNativeObject = 0;

    private volatile LoginService mLoginService = null;

    private LoginMgr(String identifier, String type) {
        // The channel type string is converted to the integer form that the native constructor
        // expects.
        mNativeObject = createLoginMgrObject(identifier, ChannelTypeConvert.convert(type));
        this.identifier = identifier;
        this.type = type;
    }

    //初始化，Host被赋值
    public void initLoginMgr(ILoginHost host){
        loginHost = host;
        initLoginMgr(mNativeObject,host);
    }

    public ILoginHost getLoginHost(){
        return loginHost;
    }

    //反初始化
    public void unInitLoginMgr(){
        loginHost = null;
        unInitLoginMgr(mNativeObject);
    }

    public LoginService getLoginService() {
        LoginService result = mLoginService;
        if (result == null) {
            synchronized (this) {
                result = mLoginService;
                if (result == null) {
                    LoginService service = new LoginService(identifier, type);
                    // If binding fails, nothing is cached and null is returned, so the next call
                    // tries again with a fresh service.
                    if(bindLoginBiz(mNativeObject, service)){
                        mLoginService = service;
                        result = service;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Clearing the cache under the same lock as creation makes the next getLoginService build and
     * bind a new service.
     */
    private void resetService() {
        synchronized (this) {
            mLoginService = null;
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

    private native long createLoginMgrObject(String identifier, int type);
    private native boolean bindLoginBiz(long object, LoginService service);
    private native void destroy(long object);

    private native void initLoginMgr(long object, ILoginHost host);

    private native void unInitLoginMgr(long object);
}
