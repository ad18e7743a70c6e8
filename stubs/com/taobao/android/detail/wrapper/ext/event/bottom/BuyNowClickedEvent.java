/* Stand-in for the detail page's buy-now event (outside SDK): posted when the bottom bar's buy button is
 * tapped. */
package com.taobao.android.detail.wrapper.ext.event.bottom;

import com.taobao.android.detail.datasdk.event.basic.EventIdGeneral;
import com.taobao.android.trade.event.Event;

public class BuyNowClickedEvent implements Event {

    @Override
    public int getEventId() {
        return EventIdGeneral.getEventID(BuyNowClickedEvent.class);
    }

    @Override
    public Object getParam() {
        return null;
    }
}
