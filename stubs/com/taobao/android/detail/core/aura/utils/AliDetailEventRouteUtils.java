/* Stand-in for the detail page's AURA event router (outside SDK): turns an AURA event that has no handler into
 * the detail page's own event, through a table of event type to detail event name. Of the detail events, this
 * build has the one that opens an address ("open_url", from the event's fields); for any other name there is
 * no event to build. */
package com.taobao.android.detail.core.aura.utils;

import android.app.Activity;

import com.alibaba.android.aura.service.event.AURAEventIO;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.event.basic.OpenUrlEvent;
import com.taobao.android.trade.event.Event;

import java.util.Map;

public class AliDetailEventRouteUtils {

    /** The detail event for eventIO's type, or null when the table has no route or no event can be built. */
    public static Event generateRouteEvent(Activity activity, AURAEventIO eventIO, Map<String, String> routeTable) {
        if (eventIO == null || routeTable == null) {
            return null;
        }
        String detailEventName = routeTable.get(eventIO.getEventType());
        if (detailEventName == null) {
            return null;
        }
        JSONObject fields = eventIO.getEventModel() == null ? null : eventIO.getEventModel().getEventFields();
        if ("open_url".equals(detailEventName) && fields != null && fields.getString("url") != null) {
            return new OpenUrlEvent(fields);
        }
        return null;
    }
}
