package com.taobao.message.uibiz.mediaviewer.base;

import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Told by the image detail page of its events and of the message it now shows.
 */
public interface IImageDetailControlListener {
    void handleEvent(BubbleEvent<?> event);

    void handleMessageChange(Message message);
}
