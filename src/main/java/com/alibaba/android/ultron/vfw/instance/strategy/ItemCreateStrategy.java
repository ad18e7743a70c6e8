package com.alibaba.android.ultron.vfw.instance.strategy;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Sends the "itemCreate" events that components declare. The page's components are kept when the data source is
 * built; each component's events are sent when it is first shown, or all at once on the first scroll
 * (lazyLoadAllOnce), and once only until the state is reset for new data.
 */
public class ItemCreateStrategy {
    private static final String EVENT_ITEM_CREATE = "itemCreate";

    private final List<IDMComponent> mComponents = new ArrayList<>();
    private final List<IDMComponent> mSent = new ArrayList<>();
    private boolean mAllLoaded;

    public void createItemEvent(List<IDMComponent> components, UltronInstance instance) {
        mComponents.clear();
        if (components != null) {
            mComponents.addAll(components);
        }
    }

    public void buildCreateItemEventAndSend(IDMComponent component, UltronInstance instance) {
        if (component == null || mSent.contains(component) || component.getEventMap() == null) {
            return;
        }
        List<IDMEvent> events = component.getEventMap().get(EVENT_ITEM_CREATE);
        if (events == null) {
            return;
        }
        mSent.add(component);
        for (IDMEvent event : events) {
            UltronEvent ultronEvent = instance.getEventHandler().buildUltronEvent()
                    .setEventType(event.getType())
                    .setComponent(component)
                    .setEventParams(event)
                    .setTriggerArea(EVENT_ITEM_CREATE);
            instance.getEventHandler().dispatchEvent(ultronEvent);
        }
    }

    public void lazyLoadAllOnce(UltronInstance instance) {
        if (mAllLoaded) {
            return;
        }
        mAllLoaded = true;
        for (IDMComponent component : new ArrayList<>(mComponents)) {
            buildCreateItemEventAndSend(component, instance);
        }
    }

    public void resetState() {
        mAllLoaded = false;
        mSent.clear();
    }
}
