/*
 * Gates every tracking event before subclass handling: handleEvent is final, returns FAILURE for a
 * null event or one whose engine gives no Context, and otherwise passes the event to
 * onHandleEvent.
 */
package com.alibaba.android.cart.kit.track;

import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

/**
 * 订阅者的基类
 */
public abstract class AbsTrackSubscriber implements EventSubscriber<UserTrackEvent> {

    /**
     * Subscribers are handled on a background thread unless a subclass overrides this.
     */
    public ThreadMode getThreadMode() {
        return ThreadMode.BackgroundThread;
    }

    @Override
    public final EventResult handleEvent(UserTrackEvent event) {
        if (!canHandleThisEvent(event)) {
            return EventResult.FAILURE;
        }
        return onHandleEvent(event);
    }

    protected boolean canHandleThisEvent(UserTrackEvent event) {
        return event != null && event.getContext() != null;
    }

    protected abstract EventResult onHandleEvent(UserTrackEvent event);
}
