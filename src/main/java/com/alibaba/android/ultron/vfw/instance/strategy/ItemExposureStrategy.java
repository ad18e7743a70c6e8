/*
 * Registers one lifecycle callback on the view engine that runs each time a row binds a component.
 * Each bindExposureEvent call has its own set of already-shown components, which lives with that
 * callback and is not cleared when the item-create state resets. On each bind the component first
 * goes to the instance's item-create strategy, then its exposure events go out through the given
 * event handler.
 */
package com.alibaba.android.ultron.vfw.instance.strategy;

import android.view.ViewGroup;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.android.ultron.event.base.UltronEventHandler;
import com.alibaba.android.ultron.vfw.core.ViewEngine;
import com.alibaba.android.ultron.vfw.event.ComponentLifecycleCallback;
import com.alibaba.android.ultron.vfw.instance.UltronInstance;
import com.alibaba.android.ultron.vfw.instance.UltronInstanceConfig;
import com.alibaba.android.ultron.vfw.viewholder.RecyclerViewHolder;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.common.model.IDMEvent;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Sends a component's "exposureItem" events when it is bound to a row (shown); with EXPOSURE_ONCE only the first
 * time. A component shown for the first time also gets its "itemCreate" events when the page creates items on
 * exposure.
 */
public class ItemExposureStrategy {
    private static final String EVENT_EXPOSURE = "exposureItem";

    public static void bindExposureEvent(final UltronInstanceConfig.ExposureStrategy strategy, ViewEngine viewEngine,
                                         final UltronEventHandler eventHandler, final UltronInstance instance) {
        // Filled across all binds, so a row scrolled back into view is found here again.
        final Set<IDMComponent> exposed = new HashSet<>();
        viewEngine.setComponentLifecycleCallback(new ComponentLifecycleCallback() {
            @Override
            public void onCreateViewHolder(ViewGroup parent, int viewType, Map<String, Object> extra) {
            }

            @Override
            public void onBindData(RecyclerViewHolder viewHolder, IDMComponent component, Map<String, Object> extraData) {
                if (component == null) {
                    return;
                }
                // Tried on every bind, before the exposure check; the item-create strategy's own
                // sent list keeps it to one send per component until reset.
                instance.mItemCreateStrategy.buildCreateItemEventAndSend(component, instance);
                // add returns false for a component already held, so first is true only on its
                // first bind; with any other strategy each bind sends again, e.g. a row shown
                // three times sends its events three times.
                boolean first = exposed.add(component);
                if (!first && strategy == UltronInstanceConfig.ExposureStrategy.EXPOSURE_ONCE) {
                    return;
                }
                // A component with no event map or no exposureItem list sends nothing, yet stays
                // in the set.
                List<IDMEvent> events = component.getEventMap() == null ? null : component.getEventMap().get(EVENT_EXPOSURE);
                if (events == null) {
                    return;
                }
                // Each declared event goes out separately, carrying its IDMEvent as params so
                // subscribers can read its fields.
                for (IDMEvent event : events) {
                    UltronEvent ultronEvent = eventHandler.buildUltronEvent()
                            .setEventType(event.getType())
                            .setComponent(component)
                            .setEventParams(event)
                            .setTriggerArea(EVENT_EXPOSURE);
                    eventHandler.dispatchEvent(ultronEvent);
                }
            }
        });
    }
}
