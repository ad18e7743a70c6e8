/*
 * Passes binding preparation and events on to the registered callbacks; null registrations and
 * repeats (compared by equals) are ignored.
 */
package com.taobao.android.dxcontainer.event;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * 容器事件处理器的基类: 事件交给登记的各个回调 (DXContainerEventCallback), 按登记顺序.
 */
public class DXContainerEventHandler {

    private final List<DXContainerEventCallback> callbacks = new ArrayList<>();

    public void addEventCallback(DXContainerEventCallback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeEventCallback(DXContainerEventCallback callback) {
        callbacks.remove(callback);
    }

    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext runtimeContext) {
        // Iterates over a snapshot, so a callback may add or remove callbacks during dispatch
        // without a concurrent modification error; such changes apply from the next dispatch.
        for (DXContainerEventCallback callback : new ArrayList<>(callbacks)) {
            callback.prepareBindEventWithArgs(args, runtimeContext);
        }
    }

    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        for (DXContainerEventCallback callback : new ArrayList<>(callbacks)) {
            callback.handleEvent(event, args, runtimeContext);
        }
    }
}
