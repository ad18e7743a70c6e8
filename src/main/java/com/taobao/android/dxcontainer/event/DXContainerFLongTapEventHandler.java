/*
 * Long-tap container event handler that only adds an event-id constant.
 */
package com.taobao.android.dxcontainer.event;

public class DXContainerFLongTapEventHandler extends DXContainerEventHandler {
    public static final long DX_EVENT_FLONGTAP = 2599594966819150115L;

    public DXContainerFLongTapEventHandler() {
    }

}
