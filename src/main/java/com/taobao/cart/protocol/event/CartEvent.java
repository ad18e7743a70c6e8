/*
 * Carries a cart action through the event bus: the id picks the action, while the context and
 * component travel as public fields because getParam always yields null.
 */
package com.taobao.cart.protocol.event;

import android.content.Context;

import com.taobao.android.trade.event.Event;
import com.taobao.wireless.trade.mcart.sdk.co.Component;

/**
 * event bus object
 */
public class CartEvent implements Event {

    private int eventId;

    public CartEvent(Context context, Component component, int eventId) {
        this.context = context;
        this.component = component;
        this.eventId = eventId;
    }

    public Context context;
    public Component component;

    @Override
    public int getEventId() {
        return eventId;
    }

    @Override
    public Object getParam() {
        return null;
    }
}
