/* Stand-in for the interactive video SDK's event center (outside SDK): an in-process bus whose observers are kept per page (Context). */
package com.taobao.android.interactive.event;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TBLiveEventCenter {

    /** Set from remote config by the short-video page; this bus behaves the same either way. */
    public static boolean mDowngradeToLastEventCenter;

    private static TBLiveEventCenter sInstance;

    private final Map<Context, List<IEventObserver>> mObservers = new HashMap<>();

    private TBLiveEventCenter() {
    }

    public static synchronized TBLiveEventCenter getInstance() {
        if (sInstance == null) {
            sInstance = new TBLiveEventCenter();
        }
        return sInstance;
    }

    public synchronized void registerObserver(Context context, IEventObserver observer) {
        if (observer == null) {
            return;
        }
        List<IEventObserver> list = mObservers.get(context);
        if (list == null) {
            list = new ArrayList<>();
            mObservers.put(context, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public synchronized void unregisterObserver(Context context, IEventObserver observer) {
        List<IEventObserver> list = mObservers.get(context);
        if (list != null) {
            list.remove(observer);
            if (list.isEmpty()) {
                mObservers.remove(context);
            }
        }
    }

    /** Drops every observer of the page. */
    public synchronized void clearEvents(Context context) {
        mObservers.remove(context);
    }

    public void postEvent(Context context, String event) {
        postEvent(context, event, null);
    }

    /** Hands the event to the page's observers that name it, on the posting thread. */
    public void postEvent(Context context, String event, Object data) {
        List<IEventObserver> targets;
        synchronized (this) {
            List<IEventObserver> list = mObservers.get(context);
            if (list == null) {
                return;
            }
            targets = new ArrayList<>(list);
        }
        for (IEventObserver observer : targets) {
            String[] events = observer.observeEvents();
            if (events == null) {
                continue;
            }
            for (String item : events) {
                if (item != null && item.equals(event)) {
                    observer.onEvent(event, data);
                    break;
                }
            }
        }
    }
}
