/*
 * Callback interface invoked with the event, an argument array and the runtime context of the
 * render.
 */
package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * 模板事件的处理器, 按事件 id 注册到引擎.
 */
public interface IDXEventHandler {

    void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);
}
