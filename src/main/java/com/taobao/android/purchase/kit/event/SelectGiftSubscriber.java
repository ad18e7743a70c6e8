/*
 * Opens a gift picker panel for an ActivityComponent carried by a purchase event. handleEvent
 * first hands the call to a hot-patch change if one is set. Otherwise it runs the base-class
 * handling, builds a GiftPickerPanel on the event's Activity and shows it for the component.
 * ipc$super and super$handleEvent let a patch still reach the base handleEvent, and rethrow$
 * passes on any failure unchanged.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.kit.view.panel.GiftPickerPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.ActivityComponent;

public class SelectGiftSubscriber extends AbsSubscriber {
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
        // event.component must be an ActivityComponent and event.context an Activity, or these
        // casts throw ClassCastException.
        ActivityComponent component = (ActivityComponent) event.component;
        Activity activity = (Activity) event.context;
        GiftPickerPanel panel = new GiftPickerPanel(activity);
        panel.show(component);
        // The result is SUCCESS whatever the user later picks, because nothing here reads the
        // panel's outcome.
        return EventResult.SUCCESS;
    }

    public static Object ipc$super(SelectGiftSubscriber subscriber, String methodName, Object... args) {
        try {
            // Only one method-name hash is accepted, and it routes to the base handleEvent with
            // args[0] as the event; any other name ends in InstantReloadException.
            if (methodName.hashCode() != 286327297) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/event/SelectGiftSubscriber"));
            }
            return subscriber.super$handleEvent((PurchaseEvent) args[0]);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The unchecked cast to T lets a checked Throwable leave without a throws clause. The
     * RuntimeException return type only lets callers write throw rethrow$(...), since the method
     * never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private EventResult super$handleEvent(PurchaseEvent p0) {
        return super.handleEvent(p0);
    }
}
