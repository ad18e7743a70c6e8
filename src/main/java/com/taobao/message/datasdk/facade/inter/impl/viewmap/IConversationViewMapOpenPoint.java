package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import com.taobao.message.datasdk.facade.openpoint.IBaseSdkPoint;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;

import java.util.List;

/**
 * Adds view data to conversations. Returning true means the point answers through the callback
 * (onData, then onComplete or onError); false means the conversations pass on unchanged.
 */
public interface IConversationViewMapOpenPoint extends IBaseSdkPoint {
    boolean handle(List<Conversation> conversations, DataCallback<List<Conversation>> callback);
}
