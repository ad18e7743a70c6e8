/* Stand-in for the detail SDK's flash-sale buy event (outside SDK): posted once the buyer's answer passed (or the
 * question was skipped), so that the page goes on with the purchase. */
package com.taobao.android.detail.sdk.event.hot;

import com.taobao.android.trade.event.Event;

public class HotBuyEvent implements Event {
    public static final int EVENT_ID = HotBuyEvent.class.getName().hashCode();

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
