package com.alibaba.android.ultron.trade.event.base;

/**
 * Handles the trade events of the type it is added for.
 */
public interface ISubscriber {
    void handleEvent(TradeEvent event);
}
