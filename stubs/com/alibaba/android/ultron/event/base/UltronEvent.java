/* Stand-in for the page engine's event (outside SDK, a rendering engine): the page context, the event type,
 * the component that raised it, its event description (IDMEvent) and extra data, handed to a subscriber. */
package com.alibaba.android.ultron.event.base;

import android.content.Context;

import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.Map;

public class UltronEvent {

    private Context context;
    private String eventType;
    private IDMComponent component;
    private IDMEvent eventParams;
    private Map<String, Object> extraData;
    private String triggerArea;

    public Context getContext() {
        return context;
    }

    public UltronEvent setContext(Context context) {
        this.context = context;
        return this;
    }

    public String getEventType() {
        return eventType;
    }

    public UltronEvent setEventType(String eventType) {
        this.eventType = eventType;
        return this;
    }

    public IDMComponent getComponent() {
        return component;
    }

    public UltronEvent setComponent(IDMComponent component) {
        this.component = component;
        return this;
    }

    public IDMEvent getEventParams() {
        return eventParams;
    }

    public UltronEvent setEventParams(IDMEvent eventParams) {
        this.eventParams = eventParams;
        return this;
    }

    public Map<String, Object> getExtraData() {
        return extraData;
    }

    public UltronEvent setExtraData(Map<String, Object> extraData) {
        this.extraData = extraData;
        return this;
    }

    public String getTriggerArea() {
        return triggerArea;
    }

    public UltronEvent setTriggerArea(String triggerArea) {
        this.triggerArea = triggerArea;
        return this;
    }
}
