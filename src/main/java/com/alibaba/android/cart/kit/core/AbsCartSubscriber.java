/*
 * Base EventCenter subscriber for CartEvent. handleEvent is final and returns EventResult.FAILURE
 * without calling onHandleEvent when the event, its engine or its context is null. getThreadMode
 * fixes delivery to the main thread.
 */
package com.alibaba.android.cart.kit.core;

import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

public abstract class AbsCartSubscriber implements EventSubscriber<CartEvent> {

    @Override
    public final EventResult handleEvent(CartEvent cartEvent) {
        if (!canHandleThisEvent(cartEvent)) {
            return EventResult.FAILURE;
        }

        return onHandleEvent(cartEvent);
    }

    /**
     * Subclasses may override this to narrow which events they handle; an override that drops the
     * null checks lets onHandleEvent receive null events.
     */
    protected boolean canHandleThisEvent(CartEvent cartEvent) {
        if (cartEvent == null
                || cartEvent.getEngine() == null
                || cartEvent.getContext() == null) {
            return false;
        }

        return true;
    }

    protected abstract EventResult onHandleEvent(CartEvent cartEvent);

    public final ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

}
