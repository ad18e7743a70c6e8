/*
 * Handles the user confirming a town reminder: the TownRemindComponent stops blocking the order
 * and is marked so the town is saved. A hot-patch change, when set, takes the call instead. This
 * subscriber never calls the base-class handleEvent and has no bridge to it. As a result,
 * ipc$super has no name it accepts.
 */
package com.taobao.android.purchase.kit.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TownRemindComponent;

public class TownRemindConfirmSubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        // Hot-patch hook: a set change takes over the call
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (EventResult) change.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;",
                    new Object[]{this, event});
        }
        // The component must be a TownRemindComponent, or the cast throws ClassCastException
        // before any flag changes.
        TownRemindComponent component = (TownRemindComponent) event.component;
        // Both flags are set on every call, so repeated confirms leave the same state.
        component.setBlockOrder(false);
        component.setNeedSaveTown(true);
        return EventResult.SUCCESS;
    }

    public static Object ipc$super(TownRemindConfirmSubscriber subscriber, String methodName, Object... args) {
        try {
            // The hash result is unused, but a null name still throws NullPointerException here
            // before the InstantReloadException is built.
            methodName.hashCode();
            // Every call ends here, because this class offers no base method to reach.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/purchase/kit/event/TownRemindConfirmSubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
