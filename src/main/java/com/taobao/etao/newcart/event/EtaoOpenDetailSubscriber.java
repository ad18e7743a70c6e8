/*
 * Logs a detail-open cart event without acting on it. It reads the current IDMEvent and logs its
 * fields, then logs the data of each component the event carries.
 */
package com.taobao.etao.newcart.event;

import telnenor.com.unwbase.tools.UNWLog;

import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.List;

public class EtaoOpenDetailSubscriber extends BaseSubscriber {
    private static final String TAG = "UNWCart_EtaoOpenDetailSubscriber";

    @Override
    protected void onHandleEvent(TradeEvent tradeEvent) {
        UNWLog.error(TAG, "EtaoOpenDetailSubscriber");
        final IDMEvent event = getIDMEvent();
        UNWLog.error(TAG, "fields1=" + (event != null ? event.getFields() : null));
        // Components are walked just when the event has fields; a null event or null fields ends
        // the handler after the first two logs.
        if (event != null && event.getFields() != null) {
            UNWLog.error(TAG, "fields2=" + event.getFields());
            List<IDMComponent> components = event.getComponents();
            for (IDMComponent component : components) {
                UNWLog.error(TAG, "component=" + component.getData());
            }
        }
    }
}
