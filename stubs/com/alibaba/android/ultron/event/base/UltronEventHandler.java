/* Stand-in for the page engine's event handler (outside SDK, a rendering engine): hands each event of a page to the
 * listeners and then to the subscribers of its type, in the order they were added; an event without subscribers
 * goes to the default subscriber. Activity results go to the subscribers that wait for one. */
package com.alibaba.android.ultron.event.base;

import android.content.Intent;

import com.alibaba.android.ultron.listener.OnActivityResultListener;
import com.alibaba.android.ultron.vfw.event.OnDynamicEventListener;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UltronEventHandler implements OnDynamicEventListener {
    private final UltronInstance mInstance;
    private final Map<String, List<ISubscriber>> mSubscribers = new HashMap<>();
    private final List<IEventListener> mEventListeners = new CopyOnWriteArrayList<>();
    private ISubscriber mDefaultSubscriber;

    public UltronEventHandler(UltronInstance instance) {
        mInstance = instance;
    }

    public UltronEvent buildUltronEvent() {
        return new UltronEvent().setContext(mInstance == null ? null : mInstance.getContext());
    }

    public void addSubscriber(String eventType, ISubscriber subscriber) {
        if (eventType == null || subscriber == null) {
            return;
        }
        List<ISubscriber> list = mSubscribers.get(eventType);
        if (list == null) {
            list = new ArrayList<>();
            mSubscribers.put(eventType, list);
        }
        list.add(subscriber);
    }

    /** The subscriber becomes the only one of its type. */
    public void replaceSubscriber(String eventType, ISubscriber subscriber) {
        mSubscribers.remove(eventType);
        addSubscriber(eventType, subscriber);
    }

    public void setDefaultSubscriber(ISubscriber subscriber) {
        mDefaultSubscriber = subscriber;
    }

    public void addEventListener(IEventListener listener) {
        if (listener != null) {
            mEventListeners.add(listener);
        }
    }

    public void removeEventListener(IEventListener listener) {
        mEventListeners.remove(listener);
    }

    public void dispatchEvent(UltronEvent event) {
        if (event == null || event.getEventType() == null) {
            return;
        }
        for (IEventListener listener : mEventListeners) {
            listener.onEvent(event);
        }
        List<ISubscriber> list = mSubscribers.get(event.getEventType());
        if (list == null || list.isEmpty()) {
            if (mDefaultSubscriber != null) {
                mDefaultSubscriber.handleEvent(event);
            }
            return;
        }
        for (ISubscriber subscriber : new ArrayList<>(list)) {
            subscriber.handleEvent(event);
        }
    }

    /**
     * The subscribers keep no state between answers here, so a new answer's components need nothing reset.
     */
    public void clearSubscriberStatus(List<IDMComponent> components, Object extra) {
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        for (List<ISubscriber> list : mSubscribers.values()) {
            for (ISubscriber subscriber : list) {
                if (subscriber instanceof OnActivityResultListener) {
                    ((OnActivityResultListener) subscriber).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }
}
