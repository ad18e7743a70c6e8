/*
 * Defines an event whose identifier is fixed to the DXSCROLLABLELAYOUT_ONLOADMORE value, passed
 * directly to DXEvent.
 */
package com.taobao.android.dinamicx.widget.scroller;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class DXScrollableOnLoadMoreEvent extends DXEvent {
    public static final long DXSCROLLABLELAYOUT_ONLOADMORE = -4005623008116801286L;
    public DXScrollableOnLoadMoreEvent(){
        super(-4005623008116801286L);
    }
}
