/*
 * Handles the charge cart event. After the network and param checks it picks the order path for
 * the list of items and hands the activity, the cart's hongbao request and the engine to
 * OrderJSBParamManager.
 */
package com.taobao.android.trade.cart.subscriber;

import android.app.Activity;
import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.utils.Network;
import com.taobao.android.trade.cart.CartActivity;
import com.taobao.android.trade.cart.OrderJSBParamManager;
import com.taobao.cart.kit.utils.CartUtils;
import com.taobao.etao.R;
import com.taobao.android.trade.event.EventResult;
import com.taobao.sns.trace.HongbaoRequest;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

import java.util.List;

/**
 * Orders the items of the event (as the bottom bar's charge does): outside the main site through
 * their own order page, else through the main order page, each by way of the cart's hongbao
 * request.
 */
public class GoToChargeSubscriber extends AbsCartSubscriber {

    @Override
    protected EventResult onHandleEvent(CartEvent cartEvent) {
        if (!Network.available(cartEvent.getContext())) {
            CartUtils.showToast(cartEvent.getContext(), R.string.cart_msg_network_error, Toast.LENGTH_SHORT);
            return EventResult.FAILURE;
        }
        // The param must be a non-empty List; null, other types and an empty list all fail.
        if (!(cartEvent.getParam() instanceof List) || ((List<?>) cartEvent.getParam()).isEmpty()) {
            return EventResult.FAILURE;
        }
        // The element type is not checked, and the list is taken as ItemComponent items.
        @SuppressWarnings("unchecked")
        List<ItemComponent> items = (List<ItemComponent>) cartEvent.getParam();
        Activity activity = cartEvent.getEngine().getContext();
        // The hongbao request is read only from a CartActivity; any other activity passes null.
        HongbaoRequest request = activity instanceof CartActivity ? ((CartActivity) activity).getHongbaoRequest() : null;
        OrderJSBParamManager manager = OrderJSBParamManager.getInstance();
        // The JSB flag on the shared manager is cleared before either charge path runs.
        manager.setNeedJSB(false);
        if (manager.isNotMainOrder(cartEvent.getEngine().getCartFrom(), items)) {
            manager.unMainOrderCharge(activity, request, cartEvent.getEngine(), items);
        } else {
            manager.mainOrderCharge(activity, request, cartEvent.getEngine(), items);
        }
        return EventResult.SUCCESS;
    }
}
