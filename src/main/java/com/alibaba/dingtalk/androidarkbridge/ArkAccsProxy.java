/*
 * Bridges the DtAccsManager connection to a native peer whose handle is kept as a long. init
 * stores the handle and registers this object as a Connection.Listener; from then on the callbacks
 * pass received data, send errors and connect or disconnect events to native methods with that
 * handle, and drop them while the handle is 0. sendData, isNetworkAvailable and netType go the
 * other way and answer native callers from DtAccsManager. onDestroy unregisters the listener but
 * leaves the handle in place. Each method first checks $ipChange, and when it is set, passes the
 * call's signature string and arguments to ipc$dispatch instead.
 */
package com.alibaba.dingtalk.androidarkbridge;

import androidx.annotation.Keep;

import com.alibaba.dingtalk.accs.Connection;
import com.alibaba.dingtalk.accs.DtAccsManager;
import com.android.alibaba.ip.runtime.IpChange;

@Keep
public class ArkAccsProxy implements Connection.Listener {
    public static transient volatile IpChange $ipChange;
    /**
     * Native peer handle. 0 means init has not run yet, and every callback treats 0 as a signal to
     * drop the event.
     */
    private long mNativeArkAccsProxy = 0;

    @Keep
    public void init(long nativeArkAccsProxy) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The handle is stored before registering, so callbacks delivered after registration
            // find a non-zero handle.
            this.mNativeArkAccsProxy = nativeArkAccsProxy;
            DtAccsManager.getInstance().registerListener(this);
            return;
        }
        // The long is boxed because ipc$dispatch takes an Object array. Instance methods pass this
        // as the first element; the static methods pass an empty array.
        ipChange.ipc$dispatch("init.(J)V", new Object[]{this, new Long(nativeArkAccsProxy)});
    }

    @Keep
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only unregisters: mNativeArkAccsProxy keeps its old value.
            DtAccsManager.getInstance().unregisterListener(this);
        } else {
            ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
        }
    }

    @Keep
    public String sendData(String target, byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return DtAccsManager.getInstance().sendData(target, data);
        }
        return (String) ipChange.ipc$dispatch("sendData.(Ljava/lang/String;[B)Ljava/lang/String;", new Object[]{this, target, data});
    }

    @Keep
    public static boolean isNetworkAvailable() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return DtAccsManager.getInstance().isNetworkAvailable();
        }
        return ((Boolean) ipChange.ipc$dispatch("isNetworkAvailable.()Z", new Object[0])).booleanValue();
    }

    @Keep
    public static int netType() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Returns the int type field of the object from getNetworkType.
            return DtAccsManager.getInstance().getNetworkType().type;
        }
        return ((Number) ipChange.ipc$dispatch("netType.()I", new Object[0])).intValue();
    }

    @Keep
    private native void nativeOnAccsStatusChanged(long nativeProxy, boolean connected);

    @Keep
    private native void nativeOnRecv(long nativeProxy, String target, byte[] data);

    @Keep
    private native void nativeOnSendDataError(long nativeProxy, String target, String message, int code);

    @Override // com.alibaba.dingtalk.accs.Connection.Listener
    public void onReceived(String target, byte[] data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            long nativeProxy = this.mNativeArkAccsProxy;
            // A zero handle means no native peer was supplied, so the data is dropped instead of
            // being passed to native code.
            if (nativeProxy != 0) {
                nativeOnRecv(nativeProxy, target, data);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onReceived.(Ljava/lang/String;[B)V", new Object[]{this, target, data});
    }

    @Override // com.alibaba.dingtalk.accs.Connection.Listener
    public void onSendDataError(String target, String message, int code) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            long nativeProxy = this.mNativeArkAccsProxy;
            if (nativeProxy != 0) {
                nativeOnSendDataError(nativeProxy, target, message, code);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onSendDataError.(Ljava/lang/String;Ljava/lang/String;I)V", new Object[]{this, target, message, new Integer(code)});
    }

    @Override // com.alibaba.dingtalk.accs.Connection.Listener
    public void onConnected() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            long nativeProxy = this.mNativeArkAccsProxy;
            if (nativeProxy != 0) {
                // Connect and disconnect share one native method; the boolean tells the native
                // side which one happened, true here and false in onDisconnected.
                nativeOnAccsStatusChanged(nativeProxy, true);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onConnected.()V", new Object[]{this});
    }

    @Override // com.alibaba.dingtalk.accs.Connection.Listener
    public void onDisconnected() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            long nativeProxy = this.mNativeArkAccsProxy;
            if (nativeProxy != 0) {
                nativeOnAccsStatusChanged(nativeProxy, false);
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onDisconnected.()V", new Object[]{this});
    }
}
