/* Stand-in for the detail SDK's seckill event (outside SDK): starts the seckill purchase with the item, sku and
 * quantity chosen. */
package com.taobao.android.detail.core.event.trade;

import com.taobao.android.detail.datasdk.event.basic.EventIdGeneral;
import com.taobao.android.detail.datasdk.event.params.BaseTradeParams;
import com.taobao.android.trade.event.Event;

public class StartSecKillEvent implements Event {
    public BaseTradeParams params;

    public StartSecKillEvent(BaseTradeParams params) {
        this.params = params;
    }

    @Override
    public int getEventId() {
        return EventIdGeneral.getEventID(StartSecKillEvent.class);
    }

    @Override
    public Object getParam() {
        return params;
    }
}
