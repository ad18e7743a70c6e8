package com.taobao.message.chat.component.messageflow.dp;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

/**
 * Hooks of the message loading: picks the cursor to load from, and sees each loaded page and each
 * arrived batch before they reach the list, handing them on through the callback.
 */
public interface IMessageLoadHook {

    Message customCursor(Conversation conversation, Message localNearMessage, List<Message> serverList);

    void loadMessageAfter(Conversation conversation, Map<String, Object> extInfo, Message nextPage, List<Message> resultList, IMessageResPreLoadCallBack callBack);

    void arriveMessageAfter(Conversation conversation, Map<String, Object> extInfo, Message cursor, List<Message> resultList, IMessageResPreLoadCallBack callBack);
}
