/*
 * Delivers messages on the main thread to an IHandler that is held only weakly, so a pending
 * message does not keep the receiver reachable. Once the receiver has been collected, its messages
 * are dropped silently.
 */
package com.taobao.gardelix.interactive.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {

    public static transient volatile IpChange $ipChange;

    /**
     * Set once in the constructor and never cleared here, though handleMessage still checks it for
     * null.
     */
    private WeakReference<IHandler> mHandler;

    public WeakHandler(IHandler handler) {
        // Bound to the main looper whatever thread constructs it, so handleMessage always runs on
        // the main thread.
        super(Looper.getMainLooper());
        mHandler = new WeakReference<>(handler);
    }

    @Override
    public void handleMessage(Message msg) {
        // A patch installed in $ipChange takes the message in place of the weak receiver.
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            change.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }
        IHandler handler = mHandler == null ? null : mHandler.get();
        if (handler != null) {
            handler.handleMessage(msg);
        }
    }

    // Routes super calls requested by a runtime patch; no super method is exposed here.
    public static Object ipc$super(WeakHandler handler, String methodName, Object... args) {
        try {
            // No super method is routed, so every name ends in this exception, rethrown unchecked
            // through rethrow$.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/gardelix/interactive/utils/WeakHandler"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
