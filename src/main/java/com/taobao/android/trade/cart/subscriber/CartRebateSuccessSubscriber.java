package com.taobao.android.trade.cart.subscriber;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.taobao.android.trade.event.EventResult;

/**
 * Rebate info came for some items: the bottom bar shows the new rebate total.
 */
public class CartRebateSuccessSubscriber extends AbsCartSubscriber {

    @Override
    protected EventResult onHandleEvent(CartEvent cartEvent) {
        cartEvent.getEngine().refreshFooter();
        return EventResult.SUCCESS;
    }
}
