/* Stand-in for the detail SDK's add-to-cart event: posted when the bottom bar's cart button is tapped (outside SDK, event 20602). */
package com.taobao.android.detail.sdk.event.bottom;

import com.taobao.android.trade.event.Event;

public class AddCartClickedEvent implements Event {
    public static final int EVENT_ID = 20602;

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
