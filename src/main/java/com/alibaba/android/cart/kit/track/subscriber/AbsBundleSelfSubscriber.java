/*
 * Passes user-track events that carry a context to the subclass's doHandleEvent and reports
 * success; events without a context report failure, and the subclass is not called.
 */
package com.alibaba.android.cart.kit.track.subscriber;

import com.alibaba.android.cart.kit.track.AbsTrackSubscriber;
import com.alibaba.android.cart.kit.track.UserTrackEvent;
import com.taobao.android.trade.event.EventResult;

public abstract class AbsBundleSelfSubscriber extends AbsTrackSubscriber {
    @Override
    protected EventResult onHandleEvent(UserTrackEvent event) {
        if (event.getContext() != null) {
            doHandleEvent(event);
            return EventResult.SUCCESS;
        } else {
            return EventResult.FAILURE;
        }
    }

    public abstract void doHandleEvent(UserTrackEvent event);
}
