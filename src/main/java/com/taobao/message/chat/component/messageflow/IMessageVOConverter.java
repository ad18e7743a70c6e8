package com.taobao.message.chat.component.messageflow;

import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

/**
 * Turns the messages of a conversation into the MessageVOs the list shows.
 */
public interface IMessageVOConverter {

    List<MessageVO> convert(List<Message> messages);
}
