/* Stand-in for the detail data SDK's area picker event (outside SDK): asks the page to open the area picker page at
 * the url, with the area chosen so far. */
package com.taobao.android.detail.datasdk.event.sku;

import com.taobao.android.trade.event.Event;

public class OpenAreaPickerWeexPageEvent implements Event {
    public static final int EVENT_ID = 20034;

    public String url;
    public String areaId;

    public OpenAreaPickerWeexPageEvent(String url, String areaId) {
        this.url = url;
        this.areaId = areaId;
    }

    @Override
    public int getEventId() {
        return EVENT_ID;
    }

    @Override
    public Object getParam() {
        return url;
    }
}
