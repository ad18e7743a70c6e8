/*
 * Shows a ship-date picker for the ShipDatePickerComponent in a purchase event. handleEvent defers
 * to a hot-patch change when one is set. Otherwise it calls the base handler, builds a
 * ShipDatePickerPanel on the event's Activity, shows it for the component and returns SUCCESS.
 * ipc$super maps the one recognised method name to super$handleEvent, which calls the base-class
 * handleEvent. rethrow$ lets errors pass unchanged.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.kit.view.panel.ShipDatePickerPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ShipDatePickerComponent;

public class ShipDatePickerSubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        // Hot-patch hook: a set change takes over the call
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (EventResult) change.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;",
                    new Object[]{this, event});
        }
        // Base handling comes before the cast and the panel, so it sees the event untouched.
        super.handleEvent(event);
        ShipDatePickerComponent component = (ShipDatePickerComponent) event.component;
        Activity activity = (Activity) event.context;
        // The panel is tied to the Activity from event.context; that context must be an Activity
        // or the cast above fails.
        ShipDatePickerPanel panel = new ShipDatePickerPanel(activity);
        panel.show(component);
        return EventResult.SUCCESS;
    }

    public static Object ipc$super(ShipDatePickerSubscriber subscriber, String methodName, Object... args) {
        try {
            // An unknown method name throws InstantReloadException naming the name, its hash and
            // this class path.
            if (methodName.hashCode() != 286327297) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/android/purchase/kit/event/ShipDatePickerSubscriber"));
            }
            return subscriber.super$handleEvent((PurchaseEvent) args[0]);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * This private bridge exists only so the static ipc$super can call the base-class handleEvent
     * on a given instance.
     */
    private EventResult super$handleEvent(PurchaseEvent p0) {
        return super.handleEvent(p0);
    }
}
