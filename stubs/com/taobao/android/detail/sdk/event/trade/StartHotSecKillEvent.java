/* Stand-in for the detail SDK's hot-sale purchase event (outside SDK, event 20016, the id the hot-sale bar
 * watches): starts the timed sale's purchase with the sku and quantity chosen. */
package com.taobao.android.detail.sdk.event.trade;

import com.taobao.android.detail.sdk.event.params.BaseTradeParams;
import com.taobao.android.trade.event.Event;

public class StartHotSecKillEvent implements Event {
    public static final int EVENT_ID = 20016;

    public BaseTradeParams params;

    public StartHotSecKillEvent(BaseTradeParams params) {
        this.params = params;
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
