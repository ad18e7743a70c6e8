package com.taobao.etao.newcart.event;

import com.alibaba.android.ultron.trade.event.UserTrackSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;

/**
 * The cart's tracking events; a failure inside tracking never breaks the cart.
 */
public class EtaoUserTrackSubscriber extends UserTrackSubscriber {
    @Override
    public void onHandleEvent(TradeEvent event) {
        try {
            super.onHandleEvent(event);
        } catch (Throwable e) {
        }
    }
}
