package com.alibaba.android.alicart.core.event;

import com.alibaba.android.ultron.trade.event.UserTrackSubscriber;

/**
 * The cart's user-tracking events: handled as the trade user-track events.
 */
public class CartUserTrackSubscriber extends UserTrackSubscriber {
}
