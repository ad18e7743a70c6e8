package com.taobao.etao.orderlist.ultron.event;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.ext.UltronBaseV2Subscriber;

/**
 * Event "alipayBindV2": binds the wallet account before paying.
 */
public class BindAliPaySubscriber extends UltronBaseV2Subscriber {

    @Override
    protected void onHandleEvent(UltronEvent event) {
        // Payment is not available here: the order stays unpaid and the page is asked to refresh.
        if (event != null && event.getContext() instanceof android.content.Context) {
            com.taobao.etao.orderlist.helper.ActivityHelper.refreshOrderList(event.getContext(), false);
        }
    }
}
