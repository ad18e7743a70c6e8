/*
 * A single-method contract: given a message search rule, the source reports its hits as lists of
 * MessageFts through the SDK's DataCallback.
 */
package com.taobao.message.search.engine.source;

import com.taobao.message.search.engine.module.MessageFts;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;

import java.util.List;

/**
 * Searches the messages of one channel (identity type).
 */
public interface IMessageChannelSearchSource {
    void searchMessage(SearchMessageRule rule, DataCallback<List<MessageFts>> callback);
}
