/*
 * Carries one event type to LiveEventCenter listeners; the constants are bit flags, so one
 * listener mask can cover several events.
 */
package com.taobao.taolive.uikit.livecard;

import com.android.alibaba.ip.runtime.IpChange;

public class LiveEvent {
    public static transient volatile IpChange $ipChange;
    public static final int EVENT_CARD_CLICK_EVENT = 32;
    public static final int EVENT_CARD_CLICK_EVENT_WITH_GOOD = 64;
    /**
     * Union of the four stop flags: 2 | 4 | 8 | 16 = 30.
     */
    public static final int EVENT_VIDEO_ALL_STOP = 30;
    public static final int EVENT_VIDEO_AUTO_STOP = 2;
    public static final int EVENT_VIDEO_FORCE_STOP = 4;
    public static final int EVENT_VIDEO_INSTANCE_DESTROY = 16;
    public static final int EVENT_VIDEO_START = 1;
    public static final int EVENT_VIDEO_SURFACE_DESTROY_STOP = 8;
    public int curEventType;

    public LiveEvent(int curEventType) {
        this.curEventType = curEventType;
    }
}
