/*
 * Tap container event handler that only adds an event-id constant.
 */
package com.taobao.android.dxcontainer.event;

public class DXContainerFTapEventHandler extends DXContainerEventHandler {
    public static final long DX_EVENT_FTAP = 34118899071L;

    public DXContainerFTapEventHandler() {
    }

}
