/*
 * Event carrying a tab index, built through create and posted on EventCenter; tabIndex stays -1
 * when the event is built directly.
 */
package com.taobao.sns.app.message.event;

import com.taobao.sns.event.EventCenter;

public class ReadMessageDataEvent {
    public int tabIndex = -1;

    public static ReadMessageDataEvent create(int tabIndex) {
        ReadMessageDataEvent event = new ReadMessageDataEvent();
        event.tabIndex = tabIndex;
        return event;
    }

    public ReadMessageDataEvent post() {
        EventCenter.getInstance().post(this);
        return this;
    }
}
