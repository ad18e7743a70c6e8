/* Stand-in for the trade event bus (outside SDK): subscribers registered by event id, events delivered on the
 * thread each subscriber asks for. */
package com.taobao.android.trade.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventCenter {
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();

    private final Map<Integer, List<Entry>> subscribers = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static class Entry {
        final EventSubscriber subscriber;
        final EventFilter filter;

        Entry(EventSubscriber subscriber, EventFilter filter) {
            this.subscriber = subscriber;
            this.filter = filter;
        }
    }

    public void register(int eventId, EventSubscriber subscriber) {
        register(eventId, subscriber, null);
    }

    public void register(int eventId, EventSubscriber subscriber, EventFilter filter) {
        if (subscriber == null) {
            return;
        }
        List<Entry> list = subscribers.get(eventId);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(eventId, list);
        }
        synchronized (list) {
            for (Entry e : list) {
                if (e.subscriber == subscriber) {
                    return;
                }
            }
            list.add(new Entry(subscriber, filter));
        }
    }

    public void unregister(int eventId) {
        subscribers.remove(eventId);
    }

    public void unregister(int eventId, EventSubscriber subscriber) {
        List<Entry> list = subscribers.get(eventId);
        if (list == null) {
            return;
        }
        synchronized (list) {
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).subscriber == subscriber) {
                    list.remove(i);
                }
            }
        }
    }

    public boolean isWatched(int eventId) {
        List<Entry> list = subscribers.get(eventId);
        return list != null && !list.isEmpty();
    }

    public void postEvent(int eventId) {
        final int id = eventId;
        postEvent(new Event() {
            @Override
            public int getEventId() {
                return id;
            }

            @Override
            public Object getParam() {
                return null;
            }
        });
    }

    public void postEvent(final Event event) {
        if (event == null) {
            return;
        }
        List<Entry> list = subscribers.get(event.getEventId());
        if (list == null) {
            return;
        }
        List<Entry> copy;
        synchronized (list) {
            copy = new ArrayList<>(list);
        }
        for (final Entry entry : copy) {
            if (entry.filter != null && !entry.filter.filterEvent(event)) {
                continue;
            }
            ThreadMode mode = entry.subscriber.getThreadMode();
            if (mode == ThreadMode.MainThread && Looper.myLooper() != Looper.getMainLooper()) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        entry.subscriber.handleEvent(event);
                    }
                });
            } else if (mode == ThreadMode.BackgroundThread) {
                BACKGROUND.execute(new Runnable() {
                    @Override
                    public void run() {
                        entry.subscriber.handleEvent(event);
                    }
                });
            } else {
                entry.subscriber.handleEvent(event);
            }
        }
    }

    public void destroy() {
        subscribers.clear();
    }
}
