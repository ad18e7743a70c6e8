/*
 * Opens an installment picker panel for an InstallmentPickerComponent taken from a purchase event.
 * A set hot-patch change takes the whole call. Otherwise handleEvent runs the base handling first,
 * then shows a new InstallmentPickerPanel on the event's Activity and reports SUCCESS. The static
 * ipc$super, with the private super$handleEvent bridge, gives a patch a route to the base-class
 * handleEvent. rethrow$ rethrows whatever that route throws.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.kit.view.panel.InstallmentPickerPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentPickerComponent;

public class SelectInstallmentSubscriber extends AbsSubscriber {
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
        // The casts assume the event carries an InstallmentPickerComponent and an Activity
        // context; any other types throw ClassCastException here.
        InstallmentPickerComponent component = (InstallmentPickerComponent) event.component;
        Activity activity = (Activity) event.context;
        // A new panel is built on each event, so no panel state is kept between calls.
        InstallmentPickerPanel panel = new InstallmentPickerPanel(activity);
        panel.show(component);
        return EventResult.SUCCESS;
    }

    public static Object ipc$super(SelectInstallmentSubscriber subscriber, String methodName, Object... args) {
        try {
            // A single method-name hash is recognised; a null name throws NullPointerException
            // from hashCode, and that also leaves through rethrow$.
            if (methodName.hashCode() != 286327297) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/android/purchase/kit/event/SelectInstallmentSubscriber"));
            }
            return subscriber.super$handleEvent((PurchaseEvent) args[0]);
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * The generic cast lets any Throwable, checked or not, be thrown undeclared; the declared
     * return is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private EventResult super$handleEvent(PurchaseEvent p0) {
        return super.handleEvent(p0);
    }
}
