/*
 * Flips the agree flag of a terms component when its event arrives. handleEvent runs the base
 * subscriber's handling, casts the event's component to TermsComponent, sets agree to the opposite
 * of isAgree, and returns SUCCESS. A patch stored in $ipChange can replace handleEvent and reach
 * the base version through ipc$super.
 */
package com.taobao.android.purchase.kit.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TermsComponent;

public class CheckTermsSubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // With a patch present, nothing below runs for this call.
            return (EventResult) change.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;", new Object[]{this, event});
        }
        // Base handling precedes the flip. Its return value is not used.
        super.handleEvent(event);
        TermsComponent component = (TermsComponent) event.component;
        // Each event toggles agree, so two events in a row restore the original state.
        component.setAgree(!component.isAgree());
        return EventResult.SUCCESS;
    }

    // Lets instant-reload patches call the superclass implementation.
    public static Object ipc$super(CheckTermsSubscriber subscriber, String methodName, Object... args) {
        try {
            // Exactly one hash value is recognized. Every other name gives InstantReloadException.
            if (methodName.hashCode() != 286327297) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/event/CheckTermsSubscriber"));
            }
            return subscriber.super$handleEvent((PurchaseEvent) args[0]);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws the argument unchanged; the return type exists only so callers can write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private EventResult super$handleEvent(PurchaseEvent event) {
        return super.handleEvent(event);
    }
}
