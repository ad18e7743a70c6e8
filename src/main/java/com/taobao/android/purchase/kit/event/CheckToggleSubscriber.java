/*
 * Flips the checked state of a generic toggle component. handleEvent runs the base subscriber's
 * handling, casts the event's component to ToggleComponent, negates isChecked, and returns
 * SUCCESS. ipc$super, rethrow$ and super$handleEvent exist so a patch held in $ipChange can still
 * invoke the base-class handleEvent.
 */
package com.taobao.android.purchase.kit.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.ToggleComponent;

public class CheckToggleSubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // When a patch is set, the patch returns the EventResult in place of this body.
            return (EventResult) change.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;", new Object[]{this, event});
        }
        // The base call runs before the cast. Any exception it throws stops the toggle.
        super.handleEvent(event);
        // The cast requires a ToggleComponent; any other type throws ClassCastException.
        ToggleComponent component = (ToggleComponent) event.component;
        component.setChecked(!component.isChecked());
        // SUCCESS is the only result this body produces.
        return EventResult.SUCCESS;
    }

    // Lets instant-reload patches call the superclass implementation.
    public static Object ipc$super(CheckToggleSubscriber subscriber, String methodName, Object... args) {
        try {
            // The method name is matched by hash alone. A mismatch raises InstantReloadException,
            // and a match calls the base handleEvent.
            if (methodName.hashCode() != 286327297) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/event/CheckToggleSubscriber"));
            }
            return subscriber.super$handleEvent((PurchaseEvent) args[0]);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Passes any Throwable up unchanged, checked or not, because the cast to T is erased at
     * runtime.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private EventResult super$handleEvent(PurchaseEvent event) {
        return super.handleEvent(event);
    }
}
