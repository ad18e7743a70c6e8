/*
 * Adds a click log to the base selection handling. The base subscriber processes the event first.
 * Then the selected component's tag, key and id are sent to OrderUTLog.clickSelect.
 */
package com.telnenor.order.subscriber;

import com.alibaba.android.ultron.trade.event.SelectSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.telnenor.order.log.OrderUTLog;

import java.util.HashMap;
import java.util.Map;

public class UNWSelectSubScriber extends SelectSubscriber {

    @Override
    public void onHandleEvent(TradeEvent tradeEvent) {
        super.onHandleEvent(tradeEvent);

        // When the base class left no component set, no log is sent.
        if (mComponent != null) {
            Map<String, String> props = new HashMap<>();
            props.put("tag", mComponent.getTag());
            props.put("key", mComponent.getKey());
            props.put("id", mComponent.getId());

            OrderUTLog.clickSelect(props);
        }
    }
}
