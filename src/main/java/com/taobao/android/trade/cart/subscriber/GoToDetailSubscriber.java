/*
 * Handles the go-to-detail cart event by routing to a url taken from the event's param.
 */
package com.taobao.android.trade.cart.subscriber;

import android.text.TextUtils;

import com.alibaba.android.cart.kit.core.AbsCartSubscriber;
import com.alibaba.android.cart.kit.core.CartEvent;
import com.taobao.EtaoComponentManager;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mcart.sdk.co.biz.ItemComponent;

/**
 * Opens an item's page: the event's url, or the url of the item it carries.
 */
public class GoToDetailSubscriber extends AbsCartSubscriber {

    @Override
    protected EventResult onHandleEvent(CartEvent cartEvent) {
        Object param = cartEvent.getParam();
        String url = null;
        // A String param is used as the url itself, and an ItemComponent gives its own url.
        if (param instanceof String) {
            url = (String) param;
        } else if (param instanceof ItemComponent) {
            url = ((ItemComponent) param).getUrl();
        }
        // Any other param, or a null or empty url, fails without navigating.
        if (TextUtils.isEmpty(url)) {
            return EventResult.FAILURE;
        }
        EtaoComponentManager.getInstance().getPageRouter().gotoPage(url);
        return EventResult.SUCCESS;
    }
}
