/*
 * Flips the checked state of an installment toggle component. handleEvent runs the base
 * subscriber's handling, casts the event's component to InstallmentToggleComponent, negates
 * isChecked, and returns SUCCESS. ipc$super, rethrow$ and super$handleEvent give a patch stored in
 * $ipChange a way to call the base-class handleEvent.
 */
package com.taobao.android.purchase.kit.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.InstallmentToggleComponent;

public class CheckInstallmentToggleSubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // A set patch takes over the call entirely, and its returned object becomes the
            // result.
            return (EventResult) change.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;", new Object[]{this, event});
        }
        // The base call comes first and its result is ignored. The toggle happens and SUCCESS is
        // returned regardless of that result.
        super.handleEvent(event);
        // The cast fails with ClassCastException for any other component type.
        InstallmentToggleComponent component = (InstallmentToggleComponent) event.component;
        component.setChecked(!component.isChecked());
        return EventResult.SUCCESS;
    }

    // Lets instant-reload patches call the superclass implementation.
    public static Object ipc$super(CheckInstallmentToggleSubscriber subscriber, String methodName, Object... args) {
        try {
            // A name whose hashCode differs from the one supported value raises
            // InstantReloadException. That message includes the name, its hash and this class
            // path.
            if (methodName.hashCode() != 286327297) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/android/purchase/kit/event/CheckInstallmentToggleSubscriber"));
            }
            // args[0] must be the PurchaseEvent. An empty args array throws, and the exception
            // goes out through rethrow$.
            return subscriber.super$handleEvent((PurchaseEvent) args[0]);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Sneaky rethrow: the erased generic cast lets a checked exception leave without a throws
     * clause. It never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private EventResult super$handleEvent(PurchaseEvent event) {
        return super.handleEvent(event);
    }
}
