/*
 * Event announcing that a tab's messages were read: create sets the tab index, and post sends the
 * instance through the shared EventCenter and returns it for chaining.
 */
package com.taobao.sns.views.tab.event;

import com.taobao.sns.event.EventCenter;

public class ReadMessageDataEvent {
    /**
     * Stays -1 unless create sets it.
     */
    public int tabIndex = -1;

    public static ReadMessageDataEvent create(int indexTab){
        ReadMessageDataEvent event = new ReadMessageDataEvent();
        event.tabIndex = indexTab;
        return event;
    }

    public ReadMessageDataEvent post(){
        EventCenter.getInstance().post(this);
        return this;
    }
}
