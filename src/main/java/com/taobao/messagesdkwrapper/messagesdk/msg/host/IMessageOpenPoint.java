/*
 * Declares the callbacks a host implements so that its own rules run inside message handling. Most
 * of them take a list of messages and either return a list, return a boolean, or fill a map or
 * callback that the caller passes in. As an interface it holds no state and sets no order of calls
 * of its own.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg.host;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.ICallbackResultCode;
import com.taobao.messagesdkwrapper.messagesdk.model.ResultCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageInfo;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageKey;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.List;
import java.util.Map;

/**
 * Message hooks of the host, called by the SDK along the receive, store and send paths.
 */
@Keep
public interface IMessageOpenPoint {

    boolean isAtMeMessage(Conversation conversation, Message message);

    boolean isAtAllMessage(Conversation conversation, Message message);

    List<Message> preProcessMessages(List<Message> messages);

    boolean filterReceiveSmartMessages(List<Message> messages);

    /**
     * Returns a boolean and also receives a callback typed on a message list, so an implementation
     * can answer at once and deliver a list later.
     */
    boolean filterNormalMessages(List<Message> messages, ICallbackResultCode<List<Message>> callback);

    boolean filterUpdateSmartMessages(List<Map<String, Object>> updates);

    /**
     * Returns a list instead of returning void, so an implementation may hand back a different
     * list than it was given.
     */
    List<Message> beginHandleRoamMsgs(List<Message> messages, Map<String, Object> ext);

    List<Message> beginHandleSyncNotifyMsgs(List<Message> messages, Map<String, Object> ext);

    List<Message> beforeMessageSaveDB(List<Message> messages, Map<String, Object> ext);

    List<Message> afterMessageSaveDB(List<Message> messages, ResultCode resultCode, Map<String, Object> ext);

    /**
     * Like filterNormalMessages, it pairs a boolean return with a callback, here one typed on a
     * list of SendMessageProgress.
     */
    boolean processBeforeSendRemote(List<Message> messages, DataCallback<List<SendMessageProgress>> callback);

    /**
     * Returns nothing; results go into the searchInfos map that the caller supplies, keyed by
     * SearchMessageKey.
     */
    void getMessageSearchInfo(List<Message> messages, Map<SearchMessageKey, SearchMessageInfo> searchInfos);

    List<String> calculateMsgSummary(List<Message> messages);
}
