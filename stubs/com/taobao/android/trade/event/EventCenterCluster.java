/* Stand-in for the trade event bus (outside SDK): one EventCenter per page (Context). */
package com.taobao.android.trade.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public class EventCenterCluster {
    private static final Map<Context, EventCenter> CENTERS = new WeakHashMap<>();

    public static synchronized EventCenter getInstance(Context context) {
        EventCenter center = CENTERS.get(context);
        if (center == null) {
            center = new EventCenter();
            CENTERS.put(context, center);
        }
        return center;
    }

    public static void post(Context context, Event event) {
        getInstance(context).postEvent(event);
    }

    public static void broadcast(Event event) {
        ArrayList<EventCenter> centers;
        synchronized (EventCenterCluster.class) {
            centers = new ArrayList<>(CENTERS.values());
        }
        for (EventCenter center : centers) {
            center.postEvent(event);
        }
    }

    public static synchronized void destroy(Context context) {
        EventCenter center = CENTERS.remove(context);
        if (center != null) {
            center.destroy();
        }
    }
}
