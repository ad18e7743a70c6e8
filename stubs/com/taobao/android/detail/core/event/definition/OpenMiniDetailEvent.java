/* Stand-in for the detail SDK's open-mini-detail event (outside SDK): asks the page to slide down its mini
 * detail page. */
package com.taobao.android.detail.core.event.definition;

import com.taobao.android.detail.datasdk.event.basic.EventIdGeneral;
import com.taobao.android.trade.event.Event;

public class OpenMiniDetailEvent implements Event {

    @Override
    public int getEventId() {
        return EventIdGeneral.getEventID(OpenMiniDetailEvent.class);
    }

    @Override
    public Object getParam() {
        return null;
    }
}
