/*
 * Shows a single-select panel over a DeliveryMethodComponent's options and writes the chosen
 * option back to the component. handleEvent creates a new OnSelectListener for each event, fills
 * its context and component fields, and attaches it before showing the panel.
 */
package com.taobao.android.purchase.kit.event;

import android.app.Activity;
import android.content.Context;

import com.taobao.android.purchase.kit.view.panel.SingleSelectPanel;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.trade.event.EventResult;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.DeliveryMethodOption;

public class SelectDeliverySubscriber extends AbsSubscriber {

    @Override
    public EventResult handleEvent(PurchaseEvent event) {
        super.handleEvent(event);
        DeliveryMethodComponent component = (DeliveryMethodComponent) event.component;
        SingleSelectPanel<DeliveryMethodComponent, DeliveryMethodOption> singleSelectPanel = new SingleSelectPanel<>((Activity) event.context);
        // The constructor is private, so only this class creates listeners. Both public fields
        // must be set before any selection arrives, or onOptionSelected dereferences a null
        // component.
        OnSelectListener selectListener = new OnSelectListener();
        selectListener.context = event.context;
        selectListener.deliveryComponent = component;
        singleSelectPanel.setOnSelectListener(selectListener);
        singleSelectPanel.show(component);
        return EventResult.SUCCESS;
    }

    /**
     * Resolves a selected option id against the delivery component and applies it only when the id
     * matches a known option.
     */
    public static class OnSelectListener implements SingleSelectPanel.OnSelectListener {

        public Context context;

        public DeliveryMethodComponent deliveryComponent;

        /**
         * Holds the result of the most recent lookup, which is null after an unknown id.
         */
        private DeliveryMethodOption curSelectedOption;

        private OnSelectListener() {}

        @Override
        public void onOptionSelected(String optionID) {
            curSelectedOption = deliveryComponent.getOptionById(optionID);
            // An id with no matching option leaves the component's current selection unchanged.
            if (curSelectedOption == null){
                return;
            }
            deliveryComponent.setSelectedId(optionID);
        }
    }

}
