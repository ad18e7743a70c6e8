/*
 * Handles the similar-goods cart event. With a network and a non-empty String param it routes to
 * that url; otherwise it fails.
 */
package com.taobao.android.trade.cart.subscriber;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.utils.Network;
import com.taobao.EtaoComponentManager;
import com.taobao.cart.kit.utils.CartUtils;
import com.taobao.etao.R;
import com.taobao.android.trade.event.EventResult;

/**
 * Opens the similar-goods page (the event's url) through the app's router.
 */
public class FindSimilarGoodsSubscriber extends AbsCartSubscriber {

    @Override
    protected EventResult onHandleEvent(CartEvent cartEvent) {
        // Without a network it shows the cart's network error toast and fails before reading the
        // param.
        if (!Network.available(cartEvent.getContext())) {
            CartUtils.showToast(cartEvent.getContext(), R.string.cart_msg_network_error, Toast.LENGTH_SHORT);
            return EventResult.FAILURE;
        }
        Object param = cartEvent.getParam();
        // A param of any other type, a null or an empty string returns FAILURE without navigating.
        if (param instanceof String && !TextUtils.isEmpty((String) param)) {
            EtaoComponentManager.getInstance().getPageRouter().gotoPage((String) param);
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }
}
