package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;
import java.util.Map;

/**
 * Adds the view data (view maps) to messages before they reach the caller.
 */
public interface IMessageDataCompose {

    /**
     * @param isSync true lets the caller get the plain messages first and the composed ones after
     */
    void handleMsg(List<Message> messageList, Map<String, Object> extras, boolean isSync, DataCallback<List<Message>> callback);
}
