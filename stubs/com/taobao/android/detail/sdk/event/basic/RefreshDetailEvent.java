/* Stand-in for the detail SDK's refresh event: asks the page to load the item again (outside SDK, event 20002). */
package com.taobao.android.detail.sdk.event.basic;

import com.taobao.android.trade.event.Event;

public class RefreshDetailEvent implements Event {
    public static final int EVENT_ID = 20002;

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
