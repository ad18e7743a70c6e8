/*
 * Declaring handleEvent abstract again makes each concrete subclass implement it for the event,
 * its arguments and runtime context.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 业务事件处理器的基类: 子类在 handleEvent 中处理事件及其参数.
 */
public abstract class DXAbsEventHandler implements IDXEventHandler {

    @Override
    public abstract void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);
}
