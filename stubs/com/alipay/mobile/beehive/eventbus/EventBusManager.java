/* Stand-in for the payment framework's event bus (outside SDK): the pages that would subscribe to
 * its events are not part of this build, so a posted event is only logged. */
package com.alipay.mobile.beehive.eventbus;

import android.util.Log;

public class EventBusManager {

    private static final EventBusManager INSTANCE = new EventBusManager();

    public static EventBusManager getInstance() {
        return INSTANCE;
    }

    public void post(Object event, String eventName) {
        Log.d("EventBusManager", "post " + eventName + ": " + event);
    }
}
