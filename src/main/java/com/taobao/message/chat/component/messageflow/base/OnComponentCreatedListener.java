package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.container.common.component.componentizedlist.IComponentizedListItem;

/**
 * Told when the list created the item component for a message kind.
 */
public interface OnComponentCreatedListener {

    void onComponentCreated(IComponentizedListItem item);
}
