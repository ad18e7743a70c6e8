/* Stand-in for the detail data SDK's click tracking event (outside SDK, analytics): a control's click with its
 * parameters, which the page hands to its tracker. */
package com.taobao.android.detail.datasdk.event.basic;

import com.taobao.android.trade.event.Event;

import java.util.Map;

public class UserTrackEvent implements Event {
    public static final int EVENT_ID = 20016;

    public String controlPrefix;
    public String controlName;
    public Map<String, String> params;

    public UserTrackEvent(String controlPrefix, String controlName, Map<String, String> params) {
        this.controlPrefix = controlPrefix;
        this.controlName = controlName;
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
