/*
 * Handles only EVENT_BIZ_SHOW_COUPON events by opening a promotion float layer for a shop
 * component. With no network, it shows a toast from a string resource and returns FAILURE. A param
 * that is not a CartShopComponent also gives FAILURE, with nothing shown.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.event.EventDefs;
import com.alibaba.android.cart.kit.extra.promotion.CartPromotionFloatLayer;
import com.alibaba.android.cart.kit.model.CartShopComponent;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.track.UserTrackManager;
import com.alibaba.android.cart.kit.utils.Network;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;

public class ShowCouponsSubscriber extends AbsCartSubscriber {
    @Override
    protected boolean canHandleThisEvent(CartEvent event) {
        // The base class check still applies; this only narrows it further to the coupon event id.
        return super.canHandleThisEvent(event) &&
                event.getEventId() == EventDefs.EVENT_BIZ_SHOW_COUPON;
    }

    @Override
    protected EventResult onHandleEvent(CartEvent event) {
        if (!Network.available(event.getContext())) {
            ACKWidgetFactory.showToast(event.getContext(), R.string.c9, 0);

            return EventResult.FAILURE;
        }

        Object param = event.getParam();
        if (param instanceof CartShopComponent) {
            // The layer is built with the event context, the shop component and the engine's page
            // tracking listener, then handed to the engine to display.
            CartPromotionFloatLayer layer = new CartPromotionFloatLayer(event.getContext(),
                    (CartShopComponent) param, UserTrackManager.getPageTrackListener(event.getEngine()));
            event.getEngine().showFloatLayer(layer);
            return EventResult.SUCCESS;
        } else {
            return EventResult.FAILURE;
        }
    }
}
