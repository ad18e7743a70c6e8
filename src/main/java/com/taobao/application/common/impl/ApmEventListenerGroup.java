/*
 * Fans APM events out to a list of listeners while acting as one IApmEventListener itself.
 * onEvent, addListener and removeListener do not touch the list directly; each wraps its work in a
 * Runnable and passes it through innerRunnable to ApmImpl's secHandler, so every read and change
 * of the list goes through that one handler.
 */
package com.taobao.application.common.impl;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.IApmEventListener;

import java.util.ArrayList;

/**
 * Group of listener.
 */
public class ApmEventListenerGroup implements IApmEventListener, IListenerGroup<IApmEventListener> {
    public static transient volatile IpChange $ipChange;

    /**
     * All listeners is maintained in this group.
     */
    public final ArrayList<IApmEventListener> listeners = new ArrayList<>();

    /**
     * When the posted task runs, each listener in the list gets the same type, in the order the
     * listeners were added.
     */
    @Override
    public void onEvent(final int type) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) { ipChange.ipc$dispatch("onEvent.(I)V", new Object[]{this,new Integer(type)}); return; }
        innerRunnable(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if(ipChange instanceof IpChange) { ipChange.ipc$dispatch("run.()V", new Object[]{this}); return; }
                for (IApmEventListener listener : listeners) {
                    listener.onEvent(type);
                }
            }
        });
    }

    @Override
    public void addListener(final IApmEventListener listener) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) { ipChange.ipc$dispatch("addListener.(Lcom/taobao/application/common/IApmEventListener;)V", new Object[]{this,listener}); return; }
        // Null is rejected on the caller's thread before anything is posted, so addListener never
        // puts null into the list.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        innerRunnable(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if(ipChange instanceof IpChange) { ipChange.ipc$dispatch("run.()V", new Object[]{this}); return; }
                // The contains check uses equals and makes a repeat add a no-op, so a listener is
                // called once per event.
                if (!listeners.contains(listener)) {
                    listeners.add(listener);
                }
            }
        });
    }

    @Override
    public void removeListener(final IApmEventListener listener) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) { ipChange.ipc$dispatch("removeListener.(Lcom/taobao/application/common/IApmEventListener;)V", new Object[]{this,listener}); return; }
        // This uses the same null rule as addListener and throws before any task is posted.
        if (listener == null) {
            throw new IllegalArgumentException();
        }
        innerRunnable(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if(ipChange instanceof IpChange) { ipChange.ipc$dispatch("run.()V", new Object[]{this}); return; }
                // ArrayList.remove drops the first equal element, and a listener not in the list
                // leaves it unchanged.
                listeners.remove(listener);
            }
        });
    }

    /**
     * All inner runnable operates listeners through this method to unify the responsible sub-thread.
     */
    private void innerRunnable(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if(ipChange instanceof IpChange) { ipChange.ipc$dispatch("innerRunnable.(Ljava/lang/Runnable;)V", new Object[]{this,runnable}); return; }
        // All three list operations meet here, so secHandler decides the order and thread their
        // tasks run on.
        ApmImpl.instance().secHandler(runnable);
    }
}
