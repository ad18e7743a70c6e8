package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * Fills the content of a MessageVO for the message types it supports.
 */
public interface ITypeMessageConverter {

    boolean isSupport(int msgType);

    /**
     * Returns false when the message could not be converted.
     */
    boolean convert(Message message, ConvertContext convertContext, MessageVO messageVO);
}
