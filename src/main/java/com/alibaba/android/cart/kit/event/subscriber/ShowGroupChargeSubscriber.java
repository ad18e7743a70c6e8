/*
 * Opens a group-charge float layer from GroupChargeTotalData carried as the event param, but only
 * when the event context is an Activity.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.app.Activity;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.extra.groupcharge.CartGroupChargeFloatLayer;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mcart.sdk.co.biz.GroupChargeTotalData;

public class ShowGroupChargeSubscriber extends AbsCartSubscriber {
    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        Object context = event.getContext();
        Object param = event.getParam();

        if (!(context instanceof Activity) || !(param instanceof GroupChargeTotalData)) {
            return EventResult.FAILURE;
        }

        GroupChargeTotalData data = (GroupChargeTotalData) param;

        // A null or empty group list shows nothing but still returns SUCCESS. Only a non-Activity
        // context or a wrong param type gives FAILURE.
        if (data.getGroupChargeDatas() != null && !data.getGroupChargeDatas().isEmpty()) {
            CartGroupChargeFloatLayer floatLayer = new CartGroupChargeFloatLayer(event.getEngine(), data);
            event.getEngine().showFloatLayer(floatLayer);
        }

        return EventResult.SUCCESS;
    }
}
