package com.welsaNo.event;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * The templates' common click: the click's arguments hold a JSON array of events (tracking, toast, open url),
 * handed to EventManager in the clicked view's context.
 */
public class DXUNWCommonClickEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext runtimeContext) {
        if (args == null || args.length == 0 || runtimeContext == null) {
            return;
        }
        EventManager.dispatchEvent(runtimeContext.getContext(), args);
    }
}
