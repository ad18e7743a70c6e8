/*
 * Counts presses of a verification-code button on a VerificationCodeComponent. A hot-patch change
 * takes the call when set. Otherwise handleEvent runs the base handling, reads the stored click
 * count, writes it back one higher and returns SUCCESS. ipc$super accepts one method name and
 * forwards it through super$handleEvent to the base-class handleEvent, and rethrow$ passes any
 * failure on unchanged.
 */
package com.taobao.android.purchase.kit.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.VerificationCodeComponent;

public class VerificationCodeSubscriber extends AbsSubscriber {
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
        // A component of any other type throws ClassCastException here, after the base handling
        // has already run.
        VerificationCodeComponent component = (VerificationCodeComponent) event.component;
        // The count is read and written in two steps, so two handlers running together on one
        // component could each write the same value.
        int count = component.getBtnClickCount();
        // The pre-increment stores count plus one: a stored 2 becomes 3. At Integer.MAX_VALUE it
        // wraps to Integer.MIN_VALUE.
        component.setBtnClickCount(++count);
        return EventResult.SUCCESS;
    }

    public static Object ipc$super(VerificationCodeSubscriber subscriber, String methodName, Object... args) {
        try {
            // Only the one recognised hash reaches super$handleEvent; any other name ends in
            // InstantReloadException through rethrow$.
            if (methodName.hashCode() != 286327297) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/android/purchase/kit/event/VerificationCodeSubscriber"));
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
