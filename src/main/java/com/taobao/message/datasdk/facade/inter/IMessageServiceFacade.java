/*
 * Every operation takes an ext map beside its own arguments and answers through a DataCallback.
 * Batch operations return per-item results keyed by MsgCode, conversation code or tag. init and
 * unInit come as a pair, as on the conversation facade.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;
import java.util.Map;

/**
 * Messages of one account (identifier) on one channel (type): listing, sending, changing and
 * deleting them, and the listeners told about changes. Results arrive through the callbacks.
 */
public interface IMessageServiceFacade {

    void init();

    void unInit();

    String getIdentifier();

    String getType();

    /**
     * Up to count messages of the conversation before or after the anchor message (null: from the
     * newest).
     */
    void listMessageByConversationCode(String conversationCode, Message message, int count, FetchType fetchType,
                                       Map<String, Object> ext, DataCallback<MessageResult> callBack);

    /**
     * Pages through the messages carrying the tag, using the same anchor, count and direction as
     * listing by conversation.
     */
    void listMessageByTag(TagInfo tagInfo, Message message, int count, FetchType fetchType,
                          Map<String, Object> ext, DataCallback<MessageResult> callBack);

    /**
     * Fetches the located messages directly, without paging.
     */
    void listMessageByMessageCode(List<MsgLocate> msgLocates, Map<String, Object> ext,
                                  DataCallback<List<Message>> callBack);

    /**
     * Pages as listMessageByConversationCode does, keeping only the messages the filter accepts.
     */
    void listMessageByFilter(String conversationCode, MessageFilter messageFilter, Message message, int count,
                             FetchType fetchType, Map<String, Object> ext, DataCallback<MessageResult> callBack);

    /**
     * Sends new messages built from send models; the callback receives the resulting Message
     * objects.
     */
    void sendMessages(List<SendMessageModel> messageList, Map<String, Object> ext,
                      DataCallback<List<Message>> callBack);

    /**
     * Sends again messages that already exist as Message objects.
     */
    void reSendMessage(List<Message> messageList, Map<String, Object> ext, DataCallback<List<Message>> callBack);

    /**
     * Stores the messages locally without sending them.
     */
    void sendLocalMessages(List<SendMessageModel> messageList, Map<String, Object> ext,
                           DataCallback<List<Message>> callBack);

    /**
     * The answer tells, per MsgCode, whether that message was deleted.
     */
    void deleteMessage(List<Message> messageList, Map<String, Object> ext,
                       DataCallback<Map<MsgCode, Boolean>> callBack);

    /**
     * Deletes the messages of whole conversations; the answer is given per conversation code.
     */
    void deleteMessageByConversationCodes(List<String> conversationCodes, Map<String, Object> ext,
                                          DataCallback<Map<String, Boolean>> callBack);

    /**
     * The answer is given per tag.
     */
    void deleteMessageByTags(List<TagInfo> tags, Map<String, Object> ext,
                             DataCallback<Map<TagInfo, Boolean>> callBack);

    /**
     * The answer tells, per MsgCode, whether the revoke succeeded.
     */
    void revokeMessage(List<Message> messages, Map<String, Object> ext,
                       DataCallback<Map<MsgCode, Boolean>> callBack);

    /**
     * The callback gets the update data back.
     */
    void updateMessage(List<MessageUpdateData> updateDatas, Map<String, Object> ext,
                       DataCallback<List<MessageUpdateData>> callBack);

    void searchMessage(SearchMessageRule rule, Map<String, Object> ext, DataCallback<SearchMessageResult> callBack);

    /**
     * Marks the messages read; the callback receives the messages.
     */
    void setMessageReaded(List<Message> messages, Map<String, Object> ext, DataCallback<List<Message>> callBack);

    /**
     * A receiver summary for several messages of one target; listMessageReceiverDetail gives the
     * details for a single message.
     */
    void listMessageReceiverBrief(String targetCode, List<MsgCode> msgCodeList, FetchStrategy fetchStrategy,
                                  Map<String, Object> ext, DataCallback<MessageReceiverBrief> dataCallback);

    void listMessageReceiverDetail(String targetCode, MsgCode msgCode, FetchStrategy fetchStrategy,
                                   Map<String, Object> ext, DataCallback<MessageReceiverDetail> dataCallback);

    void addEventListener(MessageService.EventListener eventListener);

    void removeEventListener(MessageService.EventListener eventListener);

    /**
     * Hands an event to the listeners that want composed data.
     */
    void postEvent(Event event);
}
