/*
 * Sends the user to an address editor when a town reminder asks for the address to be updated. The
 * constructor runs InjectEngine.inject so that navigator can be filled. handleEvent, unless a
 * hot-patch change takes over, unblocks the order on the TownRemindComponent and opens the editor
 * through the injected NavigateProtocol. If the navigator yields nothing, the event is still
 * reported as SUCCESS with no change. ipc$super accepts no method name, since no base handleEvent
 * is called or bridged.
 */
package com.taobao.android.purchase.kit.event;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.android.trade.event.EventResult;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.TownRemindComponent;

public class TownRemindUpdateSubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;

    /**
     * Filled by the inject call in the constructor; handleEvent dereferences this Lazy without a
     * null check, so it must be set by then.
     */
    @ExternalInject
    public Lazy<NavigateProtocol> navigator;

    public TownRemindUpdateSubscriber() {
        InjectEngine.inject(this);
    }

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        // Hot-patch hook: a set change takes over the call
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            return (EventResult) change.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;",
                    new Object[]{this, event});
        }
        // A null from the Lazy skips the whole update, including the unblock, yet the result below
        // is still SUCCESS.
        if (navigator.get() != null) {
            TownRemindComponent component = (TownRemindComponent) event.component;
            // The order is unblocked before the editor opens, so the flag is already cleared while
            // the user edits.
            component.setBlockOrder(false);
            // event.context, the component and the constant 16 are passed straight to
            // openAddressEditor; get() is called again rather than reusing the checked value.
            navigator.get().openAddressEditor(event.context, component, 16);
        }
        return EventResult.SUCCESS;
    }

    public static Object ipc$super(TownRemindUpdateSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            // Every name is rejected, because this class keeps no bridge to a base method.
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/android/purchase/kit/event/TownRemindUpdateSubscriber"));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
