/*
 * Reads the url field from the event's parameters and hands it to the page router with an empty
 * bundle, so the target gets no extras beyond what the url carries.
 */
package com.taobao.etao.orderlist.ultron.event;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.ext.UltronBaseV2Subscriber;

/**
 * Event "openUrl" of the order detail: opens the event's url through the router.
 */
public class EtaoOrderDetailOpenUrlSubscriber extends UltronBaseV2Subscriber {
    private final com.taobao.android.order.core.OrderConfigs mOrderConfigs;

    public EtaoOrderDetailOpenUrlSubscriber(com.taobao.android.order.core.OrderConfigs orderConfigs) {
        mOrderConfigs = orderConfigs;
    }

    @Override
    protected void onHandleEvent(UltronEvent event) {
        // A missing event, parameters or fields ends the handling quietly instead of throwing, and
        // an empty url also leads to no navigation.
        if (event == null || event.getEventParams() == null || event.getEventParams().getFields() == null) {
            return;
        }
        String url = event.getEventParams().getFields().getString("url");
        if (!android.text.TextUtils.isEmpty(url)) {
            com.taobao.sns.router.PageRouter.getInstance().gotoPage(url, new android.os.Bundle());
        }
    }
}
