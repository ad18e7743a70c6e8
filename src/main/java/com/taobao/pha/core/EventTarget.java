package com.taobao.pha.core;

import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Something that events of the container (page start, page loaded, white screen ...) are dispatched on:
 * every listener added gets each event, on the thread that dispatches it.
 */
public class EventTarget {

    private final CopyOnWriteArrayList<IEventListener> mListeners = new CopyOnWriteArrayList<>();

    public void addEventListener(IEventListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeEventListener(IEventListener listener) {
        mListeners.remove(listener);
    }

    public void dispatchEvent(Event event) {
        if (event == null) {
            return;
        }
        for (IEventListener listener : mListeners) {
            listener.onEvent(event);
        }
    }

    public interface IEventListener {
        void onEvent(Event event);
    }

    public static class Event {
        public final String eventName;
        /** Wall-clock time of the event in milliseconds. */
        public final long timestamp;
        public JSONObject data = new JSONObject();

        public Event(String eventName) {
            this(eventName, System.currentTimeMillis());
        }

        public Event(String eventName, long timestamp) {
            this.eventName = eventName;
            this.timestamp = timestamp;
        }
    }
}
