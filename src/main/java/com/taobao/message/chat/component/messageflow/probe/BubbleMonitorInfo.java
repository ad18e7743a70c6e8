package com.taobao.message.chat.component.messageflow.probe;

import android.view.View;

/**
 * A bubble the stability probe checks: the message shown (t) and the view that shows it.
 */
public class BubbleMonitorInfo {
    public final Object t;
    public final View view;

    public BubbleMonitorInfo(Object t, View view) {
        this.t = t;
        this.view = view;
    }
}
