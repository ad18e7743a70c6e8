/*
 * Event carrying an unread-message count for a tab index. It is built with create and sent through
 * the shared EventCenter by post, which returns the same instance so creating and posting can be
 * chained.
 */
package com.taobao.sns.views.tab.event;

import com.taobao.sns.event.EventCenter;

public class UnreadMessageDataEvent {
    public int tabIndex = -1;
    /**
     * Defaults to 0 and -1 when built directly instead of through create.
     */
    public int unreadNum = 0;

    public static UnreadMessageDataEvent create(int index, int num){
        UnreadMessageDataEvent event = new UnreadMessageDataEvent();
        event.tabIndex = index;
        event.unreadNum = num;
        return event;
    }

    public UnreadMessageDataEvent post(){
        EventCenter.getInstance().post(this);
        return this;
    }
}
