/*
 * An event that carries a URL along with its originating context and component; OpenUrlSubscriber
 * reads the url field.
 */
package com.taobao.android.purchase.kit.event;

import android.content.Context;

import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/**
 * 打开链接的事件
 *
 */
public class OpenUrlEvent extends PurchaseEvent {

    /**
     * Public and mutable; the value is passed through unchanged to the navigator.
     */
    public String url;

    public OpenUrlEvent(Context context, Component component, String url) {
        // 1015: event type id for opening a url
        super(context, component, 1015);
        this.url = url;
    }

}
