package com.alibaba.android.ultron.trade.event.base;

import com.alibaba.android.ultron.trade.presenter.IPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Hands each trade event to the subscribers added for its type, in the order they were added.
 * buildTradeEvent gives an event that already carries the page's presenter and context.
 */
public class TradeEventHandler {
    private final IPresenter mPresenter;
    private final Map<String, List<ISubscriber>> mSubscribers = new HashMap<>();
    private TradeEvent mCurrentEvent;

    public TradeEventHandler(IPresenter presenter) {
        mPresenter = presenter;
    }

    public TradeEvent buildTradeEvent() {
        TradeEvent event = new TradeEvent();
        event.setPresenter(mPresenter);
        if (mPresenter != null) {
            event.setContext(mPresenter.getContext());
        }
        return event;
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

    /** The subscriber becomes the only one for the type. */
    public void replaceSubscriber(String eventType, ISubscriber subscriber) {
        if (eventType == null) {
            return;
        }
        mSubscribers.remove(eventType);
        addSubscriber(eventType, subscriber);
    }

    public void removeSubscriber(String eventType) {
        mSubscribers.remove(eventType);
    }

    public boolean hasSubscriber(String eventType) {
        List<ISubscriber> list = mSubscribers.get(eventType);
        return list != null && !list.isEmpty();
    }

    public void dispatchEvent(TradeEvent event) {
        if (event == null || event.getEventType() == null) {
            return;
        }
        List<ISubscriber> list = mSubscribers.get(event.getEventType());
        if (list == null) {
            return;
        }
        mCurrentEvent = event;
        for (ISubscriber subscriber : new ArrayList<>(list)) {
            subscriber.handleEvent(event);
        }
    }

    /** The event dispatched last. */
    public TradeEvent getCurrentEvent() {
        return mCurrentEvent;
    }

    /** Makes event the current one (an event whose result comes back later, e.g. from an opened page). */
    public void setCurrentEvent(TradeEvent event) {
        mCurrentEvent = event;
    }
}
