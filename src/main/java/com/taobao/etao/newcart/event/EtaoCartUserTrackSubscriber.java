/*
 * Runs the inherited cart user-tracking handler and swallows any Throwable it raises, so tracking
 * errors stay inside this handler.
 */
package com.taobao.etao.newcart.event;

import com.alibaba.android.alicart.core.event.CartUserTrackSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;

/**
 * 非业务逻辑，仅仅捕捉埋点内的异常
 */
public class EtaoCartUserTrackSubscriber extends CartUserTrackSubscriber {
    @Override
    public void onHandleEvent(TradeEvent event) {
        try{
            super.onHandleEvent(event);
        }catch (Throwable e){
        }

    }
}
