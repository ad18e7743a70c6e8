/* Stand-in for the detail SDK's open-shop event (outside SDK, event 20601): posted when the shop entry of the bottom
 * bar is tapped. */
package com.taobao.android.detail.sdk.event.bottom;

import com.taobao.android.trade.event.Event;

public class OpenShopEvent implements Event {
    public static final int EVENT_ID = 20601;

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
