/*
 * Opens a shop promotion detail panel for the event's ShopPromotionDetailComponent on the event's
 * Activity and reports success.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.taobao.android.purchase.kit.view.panel.ShopPromotionDetailPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShopPromotionDetailComponent;

public class OpenShopPromotionDetailSubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        // The event that reaches this subscriber must carry a ShopPromotionDetailComponent, or
        // this cast throws.
        ShopPromotionDetailComponent detailComponent = (ShopPromotionDetailComponent)event.component;
        Activity activity = (Activity)event.context;
        new ShopPromotionDetailPanel(activity).show(detailComponent);
        return EventResult.SUCCESS;
    }
}
