/* Stand-in for the detail data SDK's exposure tracking event (outside SDK, analytics): a part of the page was shown,
 * with the parameters the page hands to its tracker. */
package com.taobao.android.detail.datasdk.event.basic;

import com.taobao.android.trade.event.Event;

import java.util.Map;

public class ExposureTrackEvent implements Event {
    public static final int EVENT_ID = 20017;

    public Map<String, String> params;

    public ExposureTrackEvent(Map<String, String> params) {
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
