package com.taobao.message.chat.component.messageflow.base;

import com.taobao.message.chat.component.messageflow.data.MessageVO;

/**
 * Names the list item component that shows a message; null when it has no name for it.
 */
public interface IGetItemNameListener {

    String getItemName(MessageVO messageVO);
}
