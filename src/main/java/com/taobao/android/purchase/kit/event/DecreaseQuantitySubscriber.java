/*
 * Lowers a quantity component by calling decreaseQuantity unless its quantity equals its minimum.
 * At the minimum it shows a short centered toast saying the current quantity is already the
 * minimum purchase quantity. Both branches run after the base subscriber's handling and return
 * SUCCESS. ipc$super, rethrow$ and super$handleEvent let a patch held in $ipChange reach the
 * base-class handleEvent.
 */
package com.taobao.android.purchase.kit.event;

import android.view.Gravity;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;

public class DecreaseQuantitySubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (EventResult) change.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;", new Object[]{this, event});
        }
        // Base handling runs before the quantity check, and its result is dropped.
        super.handleEvent(event);
        QuantityComponent hierarchy = (QuantityComponent) event.component;
        // Only exact equality with getMin blocks the decrease. For example, quantity 3 with min 1
        // calls decreaseQuantity, while quantity 1 with min 1 shows the toast.
        if (hierarchy.getQuantity() != hierarchy.getMin()) {
            hierarchy.decreaseQuantity();
        } else {
            // event.context supplies the Toast's context. The toast is built on each attempt at
            // the minimum.
            Toast modifyQuantityToast = Toast.makeText(event.context, "当前已经是最小购买数量", Toast.LENGTH_SHORT);
            // Center gravity with zero x and y offsets puts the toast in the middle of the screen
            // instead of its default place.
            modifyQuantityToast.setGravity(Gravity.CENTER, 0, 0);
            modifyQuantityToast.show();
        }
        // SUCCESS comes back whether or not the quantity changed.
        return EventResult.SUCCESS;
    }

    // Lets instant-reload patches call the superclass implementation.
    public static Object ipc$super(DecreaseQuantitySubscriber subscriber, String methodName, Object... args) {
        try {
            // Only the one recognized hash reaches super$handleEvent. Other names raise
            // InstantReloadException.
            if (methodName.hashCode() != 286327297) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/android/purchase/kit/event/DecreaseQuantitySubscriber"));
            }
            return subscriber.super$handleEvent((PurchaseEvent) args[0]);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Rethrows the argument unchanged, whether checked or unchecked. It never returns.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private EventResult super$handleEvent(PurchaseEvent event) {
        return super.handleEvent(event);
    }
}
