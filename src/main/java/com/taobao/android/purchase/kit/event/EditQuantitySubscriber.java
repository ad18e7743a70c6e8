/*
 * Opens a dialog for editing a quantity. handleEvent runs the base subscriber's handling, then
 * casts the event's component to QuantityComponent. If the component is non-null, it fills a new
 * QuantityEditDialog with it, enables the title, sets the title from a string resource, shows the
 * dialog through the Activity's FragmentManager, and returns SUCCESS. A null component gives
 * FAILURE. ipc$super, rethrow$ and super$handleEvent let a patch held in $ipChange call the
 * base-class handleEvent.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.kit.view.dialog.QuantityEditDialog;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;

public class EditQuantitySubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        IpChange change = $ipChange;
        if (change != null && change instanceof IpChange) {
            // When a patch is set, it handles the call and this body is skipped.
            return (EventResult) change.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;", new Object[]{this, event});
        }
        // Base handling runs first, even when the component later turns out to be null.
        super.handleEvent(event);
        QuantityComponent quantityComponent = (QuantityComponent) event.component;
        // Casting null succeeds, so a missing component reaches this check and yields FAILURE with
        // no dialog. A component of another type fails at the cast instead.
        if (quantityComponent != null) {
            // A new dialog is made on each event, and fillData gives it the component before it is
            // shown.
            QuantityEditDialog quantityeditDialog = new QuantityEditDialog();
            quantityeditDialog.fillData(quantityComponent);
            // The title is switched on before setTitle gives it its text.
            quantityeditDialog.setDisplayTitle(true);
            quantityeditDialog.setTitle(R.string.a_d);
            // event.context must be an Activity or the cast throws. The dialog is shown with an
            // empty tag.
            quantityeditDialog.show(((Activity) event.context).getFragmentManager(), "");
            return EventResult.SUCCESS;
        }
        return EventResult.FAILURE;
    }

    // Lets instant-reload patches call the superclass implementation.
    public static Object ipc$super(EditQuantitySubscriber subscriber, String methodName, Object... args) {
        try {
            // A name with any hash other than the supported one raises InstantReloadException.
            if (methodName.hashCode() != 286327297) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/android/purchase/kit/event/EditQuantitySubscriber"));
            }
            return subscriber.super$handleEvent((PurchaseEvent) args[0]);
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Lets any Throwable escape unchanged through the erased generic cast. The RuntimeException
     * return type is never produced.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private EventResult super$handleEvent(PurchaseEvent event) {
        return super.handleEvent(event);
    }
}
