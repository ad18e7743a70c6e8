/*
 * Turns a group checkout into a normal submit. It takes the group's item components from a
 * GroupChargeData param and posts them as an EVENT_BIZ_SUBMIT event on the same engine's event
 * center, leaving the submit logic to that event's handler. A param of any other type, null
 * included, returns FAILURE.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeData;

/**
 * 分组提交
 */
public class GroupSubmitSubscriber extends AbsCartSubscriber {

    @Override
    protected EventResult onHandleEvent(CartEvent cartEvent) {
        if (cartEvent.getParam() instanceof GroupChargeData) {
            CartEvent event = CartEvent.Builder.of(EventDefs.EVENT_BIZ_SUBMIT, cartEvent.getEngine())
                    .putParam(((GroupChargeData) cartEvent.getParam()).getItemComponents())
                    .build();
            cartEvent.getEngine().getEventCenter().postEvent(event);
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }
}
