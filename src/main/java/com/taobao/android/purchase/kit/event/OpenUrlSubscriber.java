/*
 * Opens the URL from an OpenUrlEvent through an injected NavigateProtocol and asks for delivery on
 * the main thread. Events that are not OpenUrlEvent, or that arrive when no navigator is
 * available, are ignored but still reported as successful.
 */
package com.taobao.android.purchase.kit.event;

import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.android.trade.event.EventResult;
import com.taobao.android.trade.event.ThreadMode;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;

/**
 * 打开链接的订阅器
 *
 */
public class OpenUrlSubscriber extends AbsSubscriber {

    @ExternalInject
    public Lazy<NavigateProtocol> navigator;

    public OpenUrlSubscriber() {
        // Injection runs in the constructor so that navigator is filled before handleEvent
        // dereferences it.
        InjectEngine.inject(this);
    }

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        // Returns SUCCESS without doing anything when the navigator is absent or the event is a
        // plain PurchaseEvent.
        if (navigator.get() != null && event instanceof OpenUrlEvent) {
            OpenUrlEvent openUrlEvent = (OpenUrlEvent) event;
            navigator.get().openUrl(openUrlEvent.context, openUrlEvent.url);
        }
        return EventResult.SUCCESS;
    }

    /**
     * Requests delivery on the main thread, where the openUrl call then runs.
     */
    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }
}
