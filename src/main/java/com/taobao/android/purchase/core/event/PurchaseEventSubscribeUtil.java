/*
 * Builds a fixed table once, at class load, that maps event type strings from PurchaseEventType to
 * the subscriber classes that handle them. The table is handed out through getEventsToSubscribe.
 * Seven types are mapped; the other PurchaseEventType constants have no subscriber here.
 */
package com.taobao.android.purchase.core.event;

import com.alibaba.android.ultron.trade.event.base.ISubscriber;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

/**
 * Purchase 实现,事件订阅工具类
 */

public class PurchaseEventSubscribeUtil {

    public transient static volatile IpChange $ipChange;

    /**
     * Filled only in the static block. Keys must be unique, since a repeated put would replace the
     * earlier class.
     */
    private static Map<String,Class<? extends ISubscriber>> sSubscriberMap;

    static {
        sSubscriberMap = new HashMap<>();
        sSubscriberMap.put(PurchaseEventType.EVENT_TYPE_SUBMIT, SubmitSubscriber.class);
        sSubscriberMap.put(PurchaseEventType.EVENT_TYPE_CHANGE_QUANTITY, ChangeQuantitySubscriber.class);
        sSubscriberMap.put(PurchaseEventType.EVENT_TYPE_CONFIRM_TOWN, ConfirmTownSubscriber.class);
        sSubscriberMap.put(PurchaseEventType.EVENT_TYPE_VERIFICATION_CODE, VerificationCodeSubscriber.class);
        sSubscriberMap.put(PurchaseEventType.EVENT_TYPE_VALIDATE_SUCCESS, ValidateSuccessSubscriber.class);
        sSubscriberMap.put(PurchaseEventType.EVENT_TYPE_ADD_ADDRESS, AddAddressSubscriber.class);
        sSubscriberMap.put(PurchaseEventType.EVENT_TYPE_ADD_ADDRESS_RESULT, AddAddressResultSubscriber.class);

    }
    /**
     * Private, so the class is used only through its static method.
     */
    private PurchaseEventSubscribeUtil() {
    }

    /**
     * Returns the shared map itself, not a copy, so any change a caller makes is seen by every
     * later caller.
     */
    public static Map<String,Class<? extends ISubscriber>> getEventsToSubscribe() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (Map<String,Class<? extends ISubscriber>>)$ipChange.ipc$dispatch("getEventsToSubscribe.()Ljava/util/Map;", new Object[0]);
        }
        return sSubscriberMap;
    }

}
