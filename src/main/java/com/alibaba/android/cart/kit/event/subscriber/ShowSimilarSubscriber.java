/*
 * Opens the URL carried as the event's String param; it shows a toast and fails when the network
 * is unavailable, and fails without action when the param is not a String.
 */
package com.alibaba.android.cart.kit.event.subscriber;

import android.widget.Toast;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.alibaba.android.cart.kit.protocol.navi.ACKNavigator;
import com.alibaba.android.cart.kit.protocol.widget.ACKWidgetFactory;
import com.alibaba.android.cart.kit.utils.Network;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;

public class ShowSimilarSubscriber extends AbsCartSubscriber{
    @Override
    protected EventResult onHandleEvent(CartEvent event) {

        // The network check runs first, so an offline tap shows the toast even when the param is
        // unusable.
        if (!Network.available(event.getContext())) {
            ACKWidgetFactory.showToast(event.getContext(), R.string.c9, Toast.LENGTH_SHORT);
            return EventResult.FAILURE;
        }

        Object param = event.getParam();
        if(param != null && param instanceof String){
            String resUrl = (String)param;
            ACKNavigator.openUrl(event.getContext(),resUrl, null);
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }
}
