package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

/**
 * Adds view data to messages. Returning true means the point answers through the callback
 * (onData, then onComplete or onError); false means the messages pass on unchanged.
 */
public interface IMessageViewMapOpenPoint extends IBaseSdkPoint {
    boolean handle(List<Message> messages, Map<String, Object> dataExt, DataCallback<List<Message>> callback);
}
