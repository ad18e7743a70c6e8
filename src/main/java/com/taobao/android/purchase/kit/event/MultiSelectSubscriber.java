/*
 * Opens a multi-select panel over the event's MultiSelectComponent and reports success after
 * showing it.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.taobao.android.purchase.kit.view.panel.MultiSelectPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.MultiSelectComponent;

public class MultiSelectSubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        MultiSelectComponent multiSelectComponent = (MultiSelectComponent) event.component;
        // Both casts assume the event carries an Activity context and a MultiSelectComponent; any
        // other types throw ClassCastException here.
        new MultiSelectPanel((Activity) event.context).show(multiSelectComponent);
        return EventResult.SUCCESS;
    }

}
