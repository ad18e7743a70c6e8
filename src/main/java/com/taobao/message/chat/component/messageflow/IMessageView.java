package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;

/**
 * A flow item as its presenter sees it: the presenter reaches the message list (items, visible
 * range, change notices) through the flow that holds the item.
 */
public interface IMessageView {

    MessageFlowContract.Interface getParentComponent();
}
