/*
 * Handles a quantity-increase event on a QuantityComponent by calling increaseQuantity while the
 * quantity is below the maximum, and otherwise showing a centered short toast. It reports success
 * in both cases.
 */
package com.taobao.android.purchase.kit.event;

import android.view.Gravity;
import android.widget.Toast;

import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.QuantityComponent;

public class IncreaseQuantitySubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        QuantityComponent quantityComponent = (QuantityComponent) event.component;
        // The check is strictly less-than, so at 5 of a maximum of 5 the increase is refused and
        // the toast is shown instead.
        if(quantityComponent.getQuantity() < quantityComponent.getMax()){
            quantityComponent.increaseQuantity();
        } else {
            Toast msg = Toast.makeText(event.context, "已达到最大购买数量", Toast.LENGTH_SHORT);
            msg.setGravity(Gravity.CENTER, 0, 0);
            msg.show();
        }
        return EventResult.SUCCESS;
    }
}
