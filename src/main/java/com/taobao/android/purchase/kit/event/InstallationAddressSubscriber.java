/*
 * Opens an installation-address panel for the ServiceAddressComponent carried by the event and
 * reports success once the panel has been shown.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.taobao.android.purchase.kit.view.panel.InstallationAddressPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ServiceAddressComponent;

public class InstallationAddressSubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        ServiceAddressComponent addressComponent = (ServiceAddressComponent) event.component;
        // The event context must be an Activity because the panel is built on it; any other
        // Context fails this cast with a ClassCastException.
        Activity activity = (Activity) event.context;
        new InstallationAddressPanel(activity).show(addressComponent);
        return EventResult.SUCCESS;
    }

}
