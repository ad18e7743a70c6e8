package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;

/**
 * Told of each change of the message list as one event, including the changes sent before it
 * subscribed.
 */
public interface OnListChangedEvent<T> {

    void onChanged(ListChangedEvent<T> event);
}
