/*
 * Opens a rich-select panel over the event's RichSelectComponent on the event's Activity and
 * reports success.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.taobao.android.purchase.kit.view.panel.RichSelectPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.RichSelectComponent;

public class RichSelectSubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        RichSelectComponent richSelectComponent = (RichSelectComponent) event.component;
        // Both casts assume an Activity context and a RichSelectComponent; any mismatch throws
        // ClassCastException.
        new RichSelectPanel((Activity) event.context).show(richSelectComponent);
        return EventResult.SUCCESS;
    }

}
