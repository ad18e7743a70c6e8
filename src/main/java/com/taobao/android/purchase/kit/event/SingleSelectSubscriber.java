/*
 * Shows a single-choice panel for a SelectComponent and writes the user's choice back into it.
 * Unless a hot-patch change takes the call, handleEvent runs the base handling and builds a
 * SingleSelectPanel on the event's Activity. It attaches a listener that stores each selected id
 * on the component, then shows the panel. Unlike the other panel subscribers, the component is
 * changed through this callback after handleEvent has already returned SUCCESS. ipc$super and
 * super$handleEvent give patches access to the base handleEvent.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.kit.view.panel.SingleSelectPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.SelectComponent;

public class SingleSelectSubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        // Hot-patch hook: a set change takes over the call
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (EventResult) change.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;",
                    new Object[]{this, event});
        }
        super.handleEvent(event);
        // Declared final so the anonymous listener below can capture it.
        final SelectComponent selectComponent = (SelectComponent) event.component;
        Activity activity = (Activity) event.context;
        SingleSelectPanel panel = new SingleSelectPanel(activity);
        // The listener is attached before show, so a choice made as soon as the panel appears
        // still reaches the component.
        panel.setOnSelectListener(new SingleSelectPanel.OnSelectListener() {
            @Override
            public void onOptionSelected(String id) {
                // Each callback overwrites the selected id, so picking twice leaves only the last
                // id stored.
                selectComponent.setSelectedId(id);
            }
        });
        panel.show(selectComponent);
        return EventResult.SUCCESS;
    }

    public static Object ipc$super(SingleSelectSubscriber subscriber, String methodName, Object... args) {
        try {
            // Only the accepted hash routes to super$handleEvent; every other method name fails.
            if (methodName.hashCode() != 286327297) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/android/purchase/kit/event/SingleSelectSubscriber"));
            }
            return subscriber.super$handleEvent((PurchaseEvent) args[0]);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private EventResult super$handleEvent(PurchaseEvent p0) {
        return super.handleEvent(p0);
    }
}
