/*
 * Holds one static map from event tag to subscriber instance, filled once when the class loads,
 * and hands it to callers that register event handlers. Four keys match ExtEventType's constants.
 * validateFailure has no constant there.
 */
package com.taobao.android.purchase.ext.event;

import com.alibaba.android.ultron.trade.event.base.ISubscriber;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.ext.event.subscriber.DatePickerSubscriber;
import com.taobao.android.purchase.ext.event.subscriber.InstallmentPickerSubscriber;
import com.taobao.android.purchase.ext.event.subscriber.SelectDeliveryTimeSubscriber;
import com.taobao.android.purchase.ext.event.subscriber.SelectGiftSubscriber;
import com.taobao.android.purchase.ext.event.subscriber.ValidateFailureSubscriber;

import java.util.HashMap;
import java.util.Map;

public class EventExtSubscribeUtil {

    public static transient volatile IpChange $ipChange;
    /**
     * Mutable and shared: getEventsToSubscribe returns this same map, so any change a caller makes
     * is seen by every later caller.
     */
    private static Map<String, ISubscriber> sSubscriberMap = new HashMap<>();

    private EventExtSubscribeUtil() {
    }

    static {
        // Each tag gets one subscriber instance for the whole process. A repeated key would
        // silently replace the earlier entry.
        sSubscriberMap.put("selectDeliveryTime", new SelectDeliveryTimeSubscriber());
        sSubscriberMap.put("selectGift", new SelectGiftSubscriber());
        sSubscriberMap.put("installmentPicker", new InstallmentPickerSubscriber());
        sSubscriberMap.put("datePicker", new DatePickerSubscriber());
        sSubscriberMap.put("validateFailure", new ValidateFailureSubscriber());
    }

    public static Map<String, ISubscriber> getEventsToSubscribe() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return sSubscriberMap;
        }
        return (Map) ipChange.ipc$dispatch("getEventsToSubscribe.()Ljava/util/Map;", new Object[0]);
    }
}
