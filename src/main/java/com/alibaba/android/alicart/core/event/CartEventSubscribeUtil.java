/*
 * Maps seven event type names to subscriber classes, filled once in a static initializer; the
 * private constructor keeps the class from being instantiated.
 */
package com.alibaba.android.alicart.core.event;

import com.alibaba.android.ultron.trade.event.base.ISubscriber;

import java.util.HashMap;
import java.util.Map;

/**
 * The cart's own events and the subscriber class that handles each; the presenter makes one subscriber of each.
 */
public class CartEventSubscribeUtil {
    /**
     * A HashMap, so iteration order is not the order of the puts; each key holds one class, and a
     * second put of the same key would replace the first.
     */
    private static final Map<String, Class<? extends ISubscriber>> sSubscriberMap = new HashMap<>();

    static {
        sSubscriberMap.put("cartSelect", CartSelectSubscriber.class);
        sSubscriberMap.put("changeQuantity", ChangeQuantitySubscriber.class);
        sSubscriberMap.put("closeBanner", CloseBannerSubscriber.class);
        sSubscriberMap.put("closeMiniBanner", CloseMiniBannerSubscriber.class);
        sSubscriberMap.put("closeFilter", CloseFilterSubscriber.class);
        sSubscriberMap.put("countDownFinish", CountDownFinishSubscriber.class);
        sSubscriberMap.put("cartUserTrack", CartUserTrackSubscriber.class);
    }

    private CartEventSubscribeUtil() {
    }

    /**
     * Returns the shared map itself, so a caller that puts into it changes the mapping for every
     * later caller.
     */
    public static Map<String, Class<? extends ISubscriber>> getEventsToSubscribe() {
        return sSubscriberMap;
    }
}
