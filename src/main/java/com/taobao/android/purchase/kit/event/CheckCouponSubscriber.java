/*
 * Flips the selected flag of a coupon component when its event arrives. handleEvent runs the base
 * subscriber's handling, casts the event's component to CouponComponent, negates getSelected, and
 * returns SUCCESS. ipc$super, rethrow$ and super$handleEvent let a patch stored in $ipChange call
 * the base-class handleEvent.
 */
package com.taobao.android.purchase.kit.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.CouponComponent;

public class CheckCouponSubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // When a patch is set, its result replaces this whole method, including the super
            // call.
            return (EventResult) change.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;", new Object[]{this, event});
        }
        // Base handling runs before the flip. Its return value is dropped, so this method still
        // reports SUCCESS.
        super.handleEvent(event);
        // Throws ClassCastException if the event carries a component of another type.
        CouponComponent coupon = (CouponComponent) event.component;
        coupon.setSelected(!coupon.getSelected());
        return EventResult.SUCCESS;
    }

    // Lets instant-reload patches call the superclass implementation.
    public static Object ipc$super(CheckCouponSubscriber subscriber, String methodName, Object... args) {
        try {
            // Only one method name is accepted, matched by String.hashCode. Any other name ends in
            // InstantReloadException, which passes through rethrow$ unchanged.
            if (methodName.hashCode() != 286327297) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/android/purchase/kit/event/CheckCouponSubscriber"));
            }
            return subscriber.super$handleEvent((PurchaseEvent) args[0]);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows the given Throwable as is, checked or not, because the cast to T is erased. The
     * RuntimeException return type only lets callers write throw; the method never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private EventResult super$handleEvent(PurchaseEvent event) {
        return super.handleEvent(event);
    }
}
