/*
 * Contract for conversation access per identifier and channel, implemented by
 * ConversationServiceFacade over a local store. Each call answers through its DataCallback, and
 * changes reach the listeners registered by addEventListener.
 */
package com.taobao.message.datasdk.facade.inter;

import com.taobao.message.kit.tools.event.Event;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.model.condition.Condition;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationUpdateWithCCode;

import java.util.List;
import java.util.Map;

/**
 * Conversations of one account (identifier) on one channel (type), or on all channels. Methods
 * that take a channelType first act on the conversation of that channel. Results arrive through
 * the callbacks.
 */
public interface IConversationServiceFacade {

    /**
     * Call before use and pair it with unInit; the shown implementation loads its store here and
     * starts its listener wrap.
     */
    void init();

    void unInit();

    String getIdentifier();

    String getType();

    /**
     * In ConversationServiceFacade an identifier with no stored conversation gets one created, and
     * listeners then receive onConversationCreate.
     */
    void listConversationByIdentifiers(List<ConversationIdentifier> conversationIdentifiers, Map<String, Object> ext,
                                       DataCallback<List<Conversation>> callback);

    /**
     * Codes with no conversation are left out of the result.
     */
    void listConversationByCCodes(List<String> conversationCodeList, Map<String, Object> ext,
                                  DataCallback<List<Conversation>> callback);

    /**
     * Up to limit conversations after the reference one (null: from the first).
     */
    void listConversation(Conversation referenceConversation, int limit, Map<String, Object> ext,
                          DataCallback<List<Conversation>> callback);

    void listAllConversation(Map<String, Object> ext, DataCallback<List<Conversation>> callback);

    /**
     * The shown implementation filters only on key-value conditions; any other condition lists
     * everything.
     */
    void listConversationByCondition(Condition condition, Map<String, Object> ext,
                                     DataCallback<List<Conversation>> callback);

    /**
     * The map tells, for each code, whether that conversation was deleted.
     */
    void deleteConversationByCcodes(List<String> conversationCodeList, Map<String, Object> ext,
                                    DataCallback<Map<String, Boolean>> callback);

    /**
     * ConversationServiceFacade does not use channelType and deletes by code in its own store.
     */
    void deleteConversation(String channelType, String conversationCode, Map<String, Object> ext,
                            DataCallback<Map<String, Boolean>> callback);

    void deleteAllConversation(Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * In ConversationServiceFacade markAllConversationRead does exactly the same as this method.
     */
    void markAllConversationReaded(Map<String, Object> ext, DataCallback<Boolean> callback);

    void markAllConversationRead(Map<String, Object> ext, DataCallback<Boolean> callback);

    /**
     * One Boolean per code, in input order: whether that conversation exists.
     */
    void markConversationReadedByCcodes(List<String> ccodes, Map<String, Object> ext,
                                        DataCallback<List<Boolean>> callback);

    void markConversationRead(String channelType, String conversationCode, Map<String, Object> ext,
                              DataCallback<List<Boolean>> callback);

    /**
     * The callback gets back only the updates that were applied.
     */
    void updateConversationByCcodes(List<ConversationUpdateWithCCode> updateList, Map<String, Object> ext,
                                    DataCallback<List<ConversationUpdateWithCCode>> callback);

    /**
     * Tells the other side of the conversation whether the account is typing.
     */
    void updateInputStatusByCcode(String conversationCode, Target target, int status, Map<String, Object> ext,
                                  DataCallback<Boolean> callback);

    /**
     * In the shown implementation entering marks the conversation read, while leaving changes
     * nothing.
     */
    void enterConversationByCcode(String conversationCode, Map<String, Object> ext,
                                  DataCallback<Map<String, Object>> callback);

    void leaveConversationByCcode(String conversationCode, Map<String, Object> ext,
                                  DataCallback<Map<String, Object>> callback);

    /**
     * remindSwt is stored as the conversation's remindType.
     */
    void modifyConversationRemindSwtByCcode(String conversationCode, int remindSwt, DataCallback<Boolean> callback);

    void modifyConversationRemindType(String channelType, String conversationCode, int remindSwt,
                                      DataCallback<Boolean> callback);

    /**
     * conversationId is looked up as a conversation code; a null draft clears the draft.
     */
    void saveConversationDraft(String conversationId, String draft, Map<String, Object> ext,
                               DataCallback<Boolean> callback);

    /**
     * A higher position sorts earlier in listings.
     */
    void modifyConversationPosition(String conversationCode, int position, DataCallback<Boolean> callback);

    void modifyConversationPosition(String channelType, String conversationCode, int position,
                                    DataCallback<Boolean> callback);

    /**
     * Resets the conversation's at-message state.
     */
    void clearConversationAtMessage(String conversationCode, Map<String, Object> ext, DataCallback<Boolean> callback);

    void clearConversationAtMessage(String channelType, String conversationCode, Map<String, Object> ext,
                                    DataCallback<Boolean> callback);

    /**
     * Clears the messages older than the timestamp from every conversation.
     */
    void clearConversationByTime(long timestamp, DataCallback<Boolean> callback);

    /**
     * May be called before or after init; a listener stays registered until removeEventListener.
     */
    void addEventListener(ConversationService.EventListener eventListener);

    void removeEventListener(ConversationService.EventListener eventListener);

    /**
     * In ConversationServiceFacade only the data-compose listeners receive posted events.
     */
    void postEvent(Event event);
}
