/*
 * Handles a purchase event whose component is a cascade component by switching it between expanded
 * and folded. It then asks the activity's view builder to reload so the page shows the new state.
 * When the static $ipChange hook is set, handleEvent passes the call to the hook and none of this
 * runs.
 */
package com.taobao.tao.purchase.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.wireless.trade.mbuy.sdk.co.basic.CascadeComponent;

public class CheckCascadeSubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;

    @Override
    public EventResult handleEvent(PurchaseEvent purchaseEvent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (EventResult) ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;", new Object[]{this, purchaseEvent});
        }
        // Both casts require the event to carry a cascade component and a PurchaseCoreActivity
        // context; any other type throws ClassCastException before anything is toggled.
        CascadeComponent cascadeComponent = (CascadeComponent) purchaseEvent.component;
        // isExpand picks the direction: an expanded component is folded and any other is unfolded,
        // so repeated events alternate between the two states.
        if (cascadeComponent.isExpand()) {
            cascadeComponent.fold();
        } else {
            cascadeComponent.unfold();
        }
        ((PurchaseCoreActivity) purchaseEvent.context).viewBuilder.reloadData(true);
        return EventResult.SUCCESS;
    }

    // Instant-reload hook for super calls; no super method is dispatchable here.
    public static Object ipc$super(CheckCascadeSubscriber subscriber, String methodName, Object... args) {
        // Every method name reaches the throw, because the hash code only feeds the message.
        // rethrow$ then lets the checked InstantReloadException leave without a throws clause.
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/purchase/event/CheckCascadeSubscriber"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
