/*
 * Event carrying a tab index and an unread count, built through create and posted on EventCenter;
 * tabIndex defaults to -1 and unreadNum to 0.
 */
package com.taobao.sns.app.message.event;

import com.taobao.sns.event.EventCenter;

public class UnreadMessageDataEvent {
    public int tabIndex = -1;
    public int unreadNum;

    public static UnreadMessageDataEvent create(int tabIndex, int unreadNum) {
        UnreadMessageDataEvent event = new UnreadMessageDataEvent();
        event.tabIndex = tabIndex;
        event.unreadNum = unreadNum;
        return event;
    }

    public UnreadMessageDataEvent post() {
        EventCenter.getInstance().post(this);
        return this;
    }
}
