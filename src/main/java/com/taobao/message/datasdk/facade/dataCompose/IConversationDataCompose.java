package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;
import java.util.Map;

/**
 * Adds the view data (view maps) to conversations before they reach the caller.
 */
public interface IConversationDataCompose {

    /**
     * @param isSync true lets the caller get the plain conversations first and the composed ones
     *               after
     */
    void handleConv(List<Conversation> conversationList, Map<String, Object> extras, boolean isSync, DataCallback<List<Conversation>> callback);
}
