/*
 * Reports success for user-track events that carry a context, after passing them to its own static
 * doHandleEvent, and reports failure for events without one. It asks for ThreadMode.CurrentThread
 * as its thread mode.
 */
package com.alibaba.android.cart.kit.track.subscriber;

import com.alibaba.android.cart.kit.track.AbsTrackSubscriber;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.ThreadMode;

public class NetSubscriber extends AbsTrackSubscriber {
    @Override
    protected EventResult onHandleEvent(UserTrackEvent event) {
        if (event.getContext() != null) {
            doHandleEvent(event);
            return EventResult.SUCCESS;
        } else {
            return EventResult.FAILURE;
        }
    }

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.CurrentThread;
    }

    public static void doHandleEvent(UserTrackEvent event) {
    }
}
