/* Stand-in for the detail SDK's buy-now event: posted when the bottom bar's buy button is tapped (outside SDK, event 20603). */
package com.taobao.android.detail.sdk.event.bottom;

import com.taobao.android.trade.event.Event;

public class BuyNowClickedEvent implements Event {
    public static final int EVENT_ID = 20603;

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
