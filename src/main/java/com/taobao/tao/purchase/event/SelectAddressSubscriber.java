/*
 * Opens the address editor when the user changes the shipping address during a purchase.
 * handleEvent records a change-address event through ProfileWrapper. If the address component has
 * no selected option, it hands off to the AddressUtils no-address handling and fails. Otherwise it
 * packs the seller, the selected address and the delivery fields into a Bundle and opens the
 * editor through the injected navigator. A show type of lbs selects the LBS no-address helper,
 * adds a default address id from the query key and uses request code 53 instead of 52.
 */
package com.taobao.tao.purchase.event;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.event.AbsSubscriber;
import com.taobao.android.purchase.protocol.event.PurchaseEvent;
import com.taobao.android.purchase.protocol.inject.definition.NavigateProtocol;
import com.taobao.android.purchase.protocol.inject.wrapper.ProfileWrapper;
import com.taobao.android.trade.event.EventResult;
import com.taobao.tao.purchase.PurchaseCoreActivity;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.tao.purchase.inject.InjectEngine;
import com.taobao.tao.purchase.inject.Lazy;
import com.taobao.tao.purchase.utils.AddressUtils;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressComponent;
import com.taobao.wireless.trade.mbuy.sdk.co.biz.AddressOption;

import java.util.HashMap;

public class SelectAddressSubscriber extends AbsSubscriber {
    public static transient volatile IpChange $ipChange;
    /**
     * Filled by InjectEngine.inject in the constructor; handleEvent returns FAILURE when get()
     * yields null.
     */
    @ExternalInject
    public Lazy<NavigateProtocol> navigator;

    public SelectAddressSubscriber() {
        InjectEngine.inject(this);
    }

    @Override
    public EventResult handleEvent(PurchaseEvent purchaseEvent) {
        IpChange ipChange = $ipChange;
        // Stays false unless the component's show type matches below.
        boolean isLbs = false;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (EventResult) ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/android/purchase/protocol/event/PurchaseEvent;)Lcom/taobao/android/trade/event/EventResult;", new Object[]{this, purchaseEvent});
        } else if (this.navigator.get() == null) {
            return EventResult.FAILURE;
        } else {
            AddressComponent addressComponent = (AddressComponent) purchaseEvent.component;
            Context context = purchaseEvent.context;
            PurchaseCoreActivity purchaseCoreActivity = (PurchaseCoreActivity) context;
            String addressShowType = addressComponent.getAddressShowType();
            // Only an exact, case-sensitive lbs sets isLbs; null, empty or any other value keeps
            // the non-LBS path.
            if (!TextUtils.isEmpty(addressShowType) && "lbs".equals(addressShowType)) {
                isLbs = true;
            }
            // The event is committed before the selected-option check, so it is recorded even on
            // the no-address path that returns FAILURE.
            ProfileWrapper.commitChangeShipAddressEvent();
            AddressOption selectedOption = addressComponent.getSelectedOption();
            // Without a selected option the editor is not opened. The helper that matches the show
            // type runs, and the event reports FAILURE.
            if (selectedOption == null) {
                if (isLbs) {
                    AddressUtils.dealWithNoAddressLBS(context, this.navigator.get());
                } else {
                    AddressUtils.dealWithNoAddress(context, this.navigator.get());
                }
                return EventResult.FAILURE;
            }
            String mdSellerId = addressComponent.getMdSellerId();
            String source = addressComponent.getSource();
            String id = selectedOption.getId();
            String agencyReceive = addressComponent.getAgencyReceive();
            boolean isEnableStation = selectedOption.isEnableStation();
            String sites = addressComponent.getSites();
            Bundle bundle = new Bundle();
            // Each value is put exactly as its getter returns it, so a null getter result becomes
            // a null entry under its key.
            bundle.putString("sellerId", mdSellerId);
            bundle.putString("chooseDeliveryID", id);
            bundle.putString("agencyReceiveDesc", agencyReceive);
            bundle.putBoolean("enableAgency", isEnableStation);
            bundle.putString("source", source);
            bundle.putString("sites", sites);
            // The buy engine's temp object is cast to HashMap so it can be put as Serializable; a
            // non-null object of another type throws ClassCastException.
            Object tempObject = purchaseCoreActivity.buyEngine.tempObject();
            if (tempObject != null) {
                bundle.putSerializable("tempData", (HashMap) tempObject);
            }
            if (isLbs) {
                // The default address id is added only in LBS mode, and only when the query key
                // holds a non-empty id.
                if (!TextUtils.isEmpty(purchaseCoreActivity.queryKey.getAddressId())) {
                    bundle.putString("defaultAddressId", purchaseCoreActivity.queryKey.getAddressId());
                }
                this.navigator.get().openAddressEditor(context, bundle, 53);
            } else {
                this.navigator.get().openAddressEditor(context, bundle, 52);
            }
            return EventResult.SUCCESS;
        }
    }

    // Instant-reload hook for super calls; no super method is dispatchable here.
    public static Object ipc$super(SelectAddressSubscriber subscriber, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/tao/purchase/event/SelectAddressSubscriber"));
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
