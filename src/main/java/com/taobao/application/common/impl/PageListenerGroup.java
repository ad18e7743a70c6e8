/*
 * Fans a single page-change event out to a set of registered page listeners, while itself acting
 * as one listener. Adding, removing and dispatching each wrap their work in a Runnable and pass it
 * to innerRunnable, which hands it to ApmImpl's secHandler. The list is therefore touched only
 * inside those runnables, not on the caller's stack. Each public method and each runnable first
 * checks its own $ipChange hook; if one is set, it forwards the call there and skips its body.
 */
package com.taobao.application.common.impl;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.application.common.IPageListener;

import java.util.ArrayList;

public class PageListenerGroup implements IPageListener,
        IListenerGroup<IPageListener> {

    // Hot-patch hook, looked up by name at runtime
    public static transient volatile IpChange $ipChange;

    /**
     * Holds each listener at most once, in the order added; addListener enforces the no-duplicate
     * rule.
     */
    public ArrayList<IPageListener> listeners =  new ArrayList<>();

    @Override
    public void onPageChanged(final String pageName, final int status,
                              final long time) {
        // With a hook set, the call goes to ipc$dispatch with the method's signature string and
        // arguments, and nothing is queued.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onPageChanged.(Ljava/lang/String;IJ)V", new Object[]{this, pageName, status, time});
            return;
        }
        // Listeners see the event when the runnable runs, not when this method returns; the final
        // arguments are captured for that later run.
        innerRunnable(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                for (IPageListener listener : listeners) {
                    listener.onPageChanged(pageName, status, time);
                }

            }
        });

    }

    @Override
    public void addListener(final IPageListener pageListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("addListener.(Lcom/taobao/application/common/IPageListener;)V", new Object[]{this, pageListener});
            return;
        }
        // Null is rejected here, on the caller's thread, so it never reaches the list.
        if(pageListener == null) throw  new IllegalArgumentException();
        innerRunnable(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
            // contains uses equals, so a listener equal to one already held is not added again;
            // adding the same listener twice leaves one entry.
            if (!listeners.contains(pageListener)) {
                listeners.add(pageListener);
            }
            }
        });
    }

    @Override
    public void removeListener(final IPageListener pageListener) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("removeListener.(Lcom/taobao/application/common/IPageListener;)V", new Object[]{this, pageListener});
            return;
        }
        if(pageListener == null) throw  new IllegalArgumentException();
        innerRunnable(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (ipChange != null) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
            // Removes only the first equal entry; removing an absent listener does nothing.
            listeners.remove(pageListener);
            }
        });
    }

    private void innerRunnable(Runnable run) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("innerRunnable.(Ljava/lang/Runnable;)V", new Object[]{this, run});
            return;
        }
        // Every deferred task in the class passes through here, so changing the handler changes
        // when all of them run.
        ApmImpl.instance().secHandler(run);
    }

}
