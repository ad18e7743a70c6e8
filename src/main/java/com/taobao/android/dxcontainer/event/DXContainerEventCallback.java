/*
 * Base class that container event callbacks extend to receive events along with their arguments
 * and runtime context.
 */
package com.taobao.android.dxcontainer.event;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 这个类相当于ViewGroup的回调 DXContainerEventCallback
 * 所以可以设计定义几个可以复写的回调方法
 */
public abstract class DXContainerEventCallback {

    /**
     * Optional hook that does nothing by default. Subclasses override it to prepare arguments
     * before an event is bound.
     */
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
    }

    /**
     * Every subclass must implement this to react to a dispatched event.
     */
    public abstract void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);
}
