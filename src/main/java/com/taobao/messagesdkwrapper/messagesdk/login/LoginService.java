/*
 * Exposes one native login service to Java. Each public query or action forwards to a native
 * method with the handle stored by the private setter, and results come back through the supplied
 * ICallbackResultCode where one is given. Events flow the other way: the private on* methods pass
 * a native event to every registered EventListener. Identifier and type are the construction
 * values, reported through IdentifierSupport.
 */
package com.taobao.messagesdkwrapper.messagesdk.login;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

@Keep
public class LoginService implements IdentifierSupport {
    private String identifier;
    private String type;

    private long mNativeObject = 0;
    /**
     * Each dispatch loop walks a snapshot of this copy-on-write list, so a listener added or
     * removed during delivery only affects later events.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    public LoginService(String identifier, String type){
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * Any previous handle is destroyed before the new one is stored.
     */
    private void setNativeObject(long object) {
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }
        mNativeObject = object;
    }

    @Keep
    public interface EventListener {

        void onGetAuthCodeFailed(int code, String errorMsg);

        void onNetStatusChanged(int status);

        void onKickout(String params);

        void onDeviceStatus(int deviceType, int deviceCount, int action, Long timestamp);
    }

    /**
     * Duplicates are allowed: a listener added twice receives every event twice, and each remove
     * call takes out one occurrence.
     */
    public void addEventListener(EventListener eventListener) {
        eventListeners.add(eventListener);
    }

    public void removeEventListener(EventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    public void isNetAvailable(ICallbackResultCode<Boolean> callback){
        // The stored handle is passed unchecked; before the setter runs it is 0.
        isNetAvailable(mNativeObject, callback);
    }

    public void getNetType(ICallbackResultCode<Integer> callback){
        getNetType(mNativeObject,callback);
    }

    public void getNetStatus(ICallbackResultCode<Integer> callback){
        getNetStatus(mNativeObject, callback);
    }

    public void isLocalLogin(ICallbackResultCode<Boolean> callback){
        isLocalLogin(mNativeObject, callback);
    }

    /**
     * Unlike logout, login takes no callback.
     */
    public void login(Map<String, Object> params) {
        login(mNativeObject, params);
    }

    public void logout(Map<String, Object> params, ICallbackResultCode<Void> callback) {
        logout(mNativeObject, params, callback);
    }

    /**
     * Listeners are called in registration order on the calling thread. A listener that throws
     * stops delivery to the listeners after it.
     */
    private void onNetStatusChanged(int status){
        for (LoginService.EventListener listener:eventListeners) {
            listener. onNetStatusChanged(status);
        }
    }

    private void onGetAuthCodeFailed(int code, String errorMsg){
        for (LoginService.EventListener listener:eventListeners) {
            listener. onGetAuthCodeFailed(code, errorMsg);
        }
    }

    private void onKickout(String params){
        for (LoginService.EventListener listener:eventListeners) {
            listener.onKickout(params);
        }
    }

    private void onDeviceStatus(int deviceType, int deviceCount, int action, Long timestamp){
        for (LoginService.EventListener listener:eventListeners) {
            listener.onDeviceStatus(deviceType, deviceCount, action, timestamp);
        }
    }

    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Releases the native service object once, zeroing the field so it is not destroyed twice.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    private native void isNetAvailable(long object, ICallbackResultCode<Boolean> callback);

    private native void getNetType(long object, ICallbackResultCode<Integer> callback);

    private native void getNetStatus(long object, ICallbackResultCode<Integer> callback);

    private native void isLocalLogin(long object, ICallbackResultCode<Boolean> callback);

    private native void login(long object, Map<String, Object> params);

    private native void logout(long object, Map<String, Object> params, ICallbackResultCode<Void> callback);

    private native void destroy(long object);
}
