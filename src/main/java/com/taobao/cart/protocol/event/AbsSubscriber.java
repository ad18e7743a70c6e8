/*
 * Base for cart event subscribers that pins delivery of every CartEvent to the main thread.
 */
package com.taobao.cart.protocol.event;

import com.taobao.android.trade.event.EventSubscriber;
import com.taobao.android.trade.event.ThreadMode;

/**
 * subscribe the event
 */
public abstract class AbsSubscriber implements EventSubscriber<CartEvent> {
    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
