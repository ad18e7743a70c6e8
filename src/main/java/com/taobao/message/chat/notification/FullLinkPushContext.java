package com.taobao.message.chat.notification;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What a push carried from the message to the notification: message ext params, extra info
 * (the jump url is added to it) and the messages, serialized into the notification's "context" extra.
 */
public class FullLinkPushContext {
    public Map<String, Object> msgExtParams;
    public Map<String, Object> extInfo;
    public List<Message> messages;

    public FullLinkPushContext(Map<String, Object> msgExtParams, Map<String, Object> extInfo, List<Message> messages) {
        this.msgExtParams = msgExtParams;
        this.extInfo = extInfo != null ? extInfo : new HashMap<String, Object>();
        this.messages = messages;
    }
}
