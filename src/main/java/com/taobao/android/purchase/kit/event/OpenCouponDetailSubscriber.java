/*
 * Builds a coupon panel on the event's Activity and shows it with the event's CouponComponent,
 * always returning success.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.taobao.android.purchase.kit.view.panel.CouponPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;

/**
 * 领券block 点击后展示面板
 */
public class OpenCouponDetailSubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        CouponComponent couponComponent = (CouponComponent)event.component;
        // A non-Activity context throws ClassCastException before any panel exists, so nothing is
        // shown.
        Activity activity = (Activity)event.context;
        new CouponPanel(activity).show(couponComponent);
        return EventResult.SUCCESS;
    }
}
