/*
 * Handler bound to the main looper that forwards each message to an IHandler held only through a
 * weak reference, so pending messages do not keep the target alive. Once the target has been
 * collected, messages are dropped.
 */
package com.taobao.taolive.sdk.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;

public class WeakHandler extends Handler {
    public static transient volatile IpChange $ipChange;

    private WeakReference<IHandler> mHandler;

    /**
     * Messages always run on the main thread, whichever thread creates this handler or posts to
     * it.
     */
    public WeakHandler(IHandler handler) {
        super(Looper.getMainLooper());
        mHandler = new WeakReference<IHandler>(handler);
    }

    public void handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleMessage.(Landroid/os/Message;)V", new Object[]{this, msg});
            return;
        }

        // A null result from get() means the target was collected, and the message is then
        // ignored.
        if (mHandler != null) {
            IHandler handler = mHandler.get();
            if (handler != null) {
                handler.handleMessage(msg);
            }
        }
    }

    /**
     * With no superclass hooks, every signature throws InstantReloadException.
     */
    public static Object ipc$super(WeakHandler handler, String methodSignature, Object... args) {
        try {
            methodSignature.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()), "com/taobao/taolive/sdk/model/WeakHandler"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
