/*
 * Bind container event handler that only adds an event-id constant.
 */
package com.taobao.android.dxcontainer.event;

public class DXContainerFbindEventHandler extends DXContainerEventHandler {
    public static final long DX_EVENT_FBIND = 17601670167048L;
    public DXContainerFbindEventHandler() {
    }


}
