/*
 * Each instance is tied to one native message service through mNativeObject. Each public request
 * method forwards its arguments, with the handle put first, to a private native method of the same
 * name. Only FetchType (through convert) and FetchStrategy (through FetchStrategyConvert) are
 * turned into ints on the way. No request returns a value, and results reach the caller only
 * through the DataCallback. Events take the reverse path: native code calls the private on*
 * methods, and each loops over eventListeners with the list it was given.
 */
package com.taobao.messagesdkwrapper.messagesdk.msg;

import androidx.annotation.Keep;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.internal.tool.support.IdentifierSupport;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategyConvert;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageFilter;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverBrief;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageReceiverDetail;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MessageUpdateData;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgLocate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageResult;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SearchMessageRule;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps the native message service of one identifier and type. Calls pass the native handle set by
 * MessageMgr; results come back through the callbacks. Its private on* methods, called from native
 * code, fan each event out to every registered listener.
 */
@Keep
public class MessageService implements IdentifierSupport {

    /**
     * Set once in the constructor and only read after that, by getIdentifier and getType.
     */
    private String identifier;
    private String type;

    /**
     * 0 until native code hands over a handle; each request passes whatever value it holds at that
     * moment.
     */
    private long mNativeObject = 0;
    /**
     * Copy-on-write, so listeners may be added or removed while an event is being dispatched.
     */
    private List<EventListener> eventListeners = new CopyOnWriteArrayList<>();

    /**
     * Only stores the two strings. No native object exists yet, so mNativeObject stays 0 until a
     * handle is set.
     */
    public MessageService(String identifier, String type) {
        this.identifier = identifier;
        this.type = type;
    }

    /**
     * No Java code in this class calls it. Destroying the old non-zero handle first means that
     * replacing a handle does not leave the old native object alive.
     */
    private void setNativeObject(long object) {
        if (0 != mNativeObject) {
            destroy(mNativeObject);
        }
        mNativeObject = object;
    }

    /**
     * Told about every change to messages of this identifier and type.
     */
    @Keep
    public interface EventListener {

        void onMessageArrive(List<Message> messages);

        void onMessageSend(List<SendMessageProgress> progresses);

        void onMessageUpdate(List<NtfMessageUpdate> updates);

        void onMessageDelete(List<NtfMessageStatusUpdate> updates);

        void onMessageRevoke(List<NtfMessageStatusUpdate> updates);

        void onMessageReadStatus(List<NtfMessageReadState> readStates);

        void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> deletes);

        void onMessageDeleteByTag(List<TagInfo> tags);
    }

    /**
     * Duplicates are kept, so a listener added twice is called twice per event.
     */
    public void addEventListener(EventListener eventListener) {
        eventListeners.add(eventListener);
    }

    /**
     * Removes one matching entry, compared by equals; a listener added twice must be removed
     * twice.
     */
    public void removeEventListener(EventListener eventListener) {
        eventListeners.remove(eventListener);
    }

    public void listMessageByConversationCode(String conversationCode, Message message, int count, FetchType fetchType,
                                              Map<String, Object> ext, DataCallback<MessageResult> callback) {
        // convert narrows fetchType before the native call; message and count pass through
        // unchanged.
        listMessageByConversationCode(mNativeObject, conversationCode, message, count, convert(fetchType), ext, callback);
    }

    public void listMessageByTag(TagInfo tagInfo, Message message, int count, FetchType fetchType,
                                 Map<String, Object> ext, DataCallback<MessageResult> callback) {
        // Same shape as the conversation listing, with a TagInfo in place of a conversation code.
        listMessageByTag(mNativeObject, tagInfo, message, count, convert(fetchType), ext, callback);
    }

    public void listMessageByMessageCode(List<MsgLocate> msgLocates, Map<String, Object> ext,
                                         DataCallback<List<Message>> callback) {
        // Takes no count or fetch type; only msgLocates and ext go to native code.
        listMessageByMessageCode(mNativeObject, msgLocates, ext, callback);
    }

    public void listMessageByFilter(String conversationCode, MessageFilter messageFilter, Message message, int count,
                                    FetchType fetchType, Map<String, Object> ext, DataCallback<MessageResult> callback) {
        // Adds a MessageFilter to the conversation listing; fetchType again goes through convert.
        listMessageByFilter(mNativeObject, conversationCode, messageFilter, message, count, convert(fetchType), ext, callback);
    }

    public void sendMessages(List<SendMessageModel> messages, Map<String, Object> ext,
                             DataCallback<List<Message>> callback) {
        // The callback's list holds Message objects, while the input holds SendMessageModel
        // objects.
        sendMessages(mNativeObject, messages, ext, callback);
    }

    public void reSendMessage(List<Message> messages, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        // Takes Message objects rather than SendMessageModel, unlike sendMessages.
        reSendMessage(mNativeObject, messages, ext, callback);
    }

    /**
     * Stores the messages locally without sending them.
     */
    public void sendLocalMessages(List<SendMessageModel> messages, Map<String, Object> ext,
                                  DataCallback<List<Message>> callback) {
        // Same argument types as sendMessages, so switching between the two needs no change to the
        // models.
        sendLocalMessages(mNativeObject, messages, ext, callback);
    }

    /**
     * Stores smart (scheduled) messages locally as received messages.
     */
    public void addSmartMessage(List<Message> messages, Map<String, Object> ext, DataCallback<List<Message>> callback) {
        addSmartMessage(mNativeObject, messages, ext, callback);
    }

    public void deleteMessage(List<Message> messages, Map<String, Object> ext,
                              DataCallback<Map<MsgCode, Boolean>> callback) {
        // The callback's map is keyed by MsgCode, with a Boolean per key.
        deleteMessage(mNativeObject, messages, ext, callback);
    }

    public void deleteMessageByConversationCodes(List<String> conversationCodes, Map<String, Object> ext,
                                                 DataCallback<Map<String, Boolean>> callback) {
        // Its callback map is keyed by String rather than MsgCode.
        deleteMessageByConversationCodes(mNativeObject, conversationCodes, ext, callback);
    }

    public void deleteMessageByTags(List<TagInfo> tags, Map<String, Object> ext,
                                    DataCallback<Map<TagInfo, Boolean>> callback) {
        // Here the callback map is keyed by TagInfo, so TagInfo's equals and hashCode decide
        // lookups in it.
        deleteMessageByTags(mNativeObject, tags, ext, callback);
    }

    public void revokeMessage(List<Message> messages, Map<String, Object> ext,
                              DataCallback<Map<MsgCode, Boolean>> callback) {
        // Same shapes as deleteMessage: a Message list in, a MsgCode-to-Boolean map out.
        revokeMessage(mNativeObject, messages, ext, callback);
    }

    public void updateMessage(List<MessageUpdateData> updateDatas, Map<String, Object> ext,
                              DataCallback<List<MessageUpdateData>> callback) {
        // The callback returns MessageUpdateData, the same type as the input list.
        updateMessage(mNativeObject, updateDatas, ext, callback);
    }

    public void searchMessage(SearchMessageRule rule, Map<String, Object> ext, DataCallback<SearchMessageResult> callback) {
        // Passes the rule and ext straight through; search results come only through the callback.
        searchMessage(mNativeObject, rule, ext, callback);
    }

    public void listMessageReceiverBrief(String targetCode, List<MsgCode> msgCodes, FetchStrategy fetchStrategy,
                                         Map<String, Object> ext, DataCallback<MessageReceiverBrief> callback) {
        // A null fetchStrategy becomes REMOTE_WHILE_INVALID_LOCAL, ordinal 2, and LOCAL_FIRST
        // gives 3. Reordering FetchStrategy would change the numbers native code receives.
        listMessageReceiverBrief(mNativeObject, targetCode, msgCodes, FetchStrategyConvert.convert(fetchStrategy), ext, callback);
    }

    public void listMessageReceiverDetail(String targetCode, MsgCode msgCode, FetchStrategy fetchStrategy,
                                          Map<String, Object> ext, DataCallback<MessageReceiverDetail> callback) {
        // Takes one MsgCode where the brief form takes a list; the strategy is converted the same
        // way.
        listMessageReceiverDetail(mNativeObject, targetCode, msgCode, FetchStrategyConvert.convert(fetchStrategy), ext, callback);
    }

    /**
     * 0 fetches older messages, 1 newer ones.
     */
    private static int convert(FetchType fetchType) {
        // Anything but FetchTypeNew, null included, yields 0; for example FetchTypeNew gives 1 and
        // a null fetchType gives 0.
        return fetchType == FetchType.FetchTypeNew ? 1 : 0;
    }

    private void onMessageArrive(List<Message> messages) {
        // Each on* method loops over a snapshot of the list on the calling thread. A listener that
        // throws ends the loop, and the listeners after it miss the event.
        for (EventListener listener : eventListeners) {
            listener.onMessageArrive(messages);
        }
    }

    private void onMessageSend(List<SendMessageProgress> progresses) {
        for (EventListener listener : eventListeners) {
            listener.onMessageSend(progresses);
        }
    }

    private void onMessageUpdate(List<NtfMessageUpdate> updates) {
        // The same list object is handed to every listener in turn, so a listener that changes it
        // could affect the listeners after it.
        for (EventListener listener : eventListeners) {
            listener.onMessageUpdate(updates);
        }
    }

    private void onMessageDelete(List<NtfMessageStatusUpdate> updates) {
        // Deletes and revokes both carry NtfMessageStatusUpdate, so a listener tells them apart
        // only by which method is called.
        for (EventListener listener : eventListeners) {
            listener.onMessageDelete(updates);
        }
    }

    private void onMessageRevoke(List<NtfMessageStatusUpdate> updates) {
        for (EventListener listener : eventListeners) {
            listener.onMessageRevoke(updates);
        }
    }

    private void onMessageReadStatus(List<NtfMessageReadState> readStates) {
        for (EventListener listener : eventListeners) {
            listener.onMessageReadStatus(readStates);
        }
    }

    private void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> deletes) {
        for (EventListener listener : eventListeners) {
            listener.onMessageDeleteByConversation(deletes);
        }
    }

    private void onMessageDeleteByTag(List<TagInfo> tags) {
        for (EventListener listener : eventListeners) {
            listener.onMessageDeleteByTag(tags);
        }
    }

    /**
     * Returns the identifier given to the constructor; MessageMgr passes its own, so it matches
     * the first part of the manager's map key.
     */
    @Override
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public String getType() {
        // The raw type string, not the number ChannelTypeConvert yields for it.
        return type;
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Destroys the handle once and sets it to 0, so a repeated finalize does nothing more.
        if (0 != mNativeObject) {
            destroy(mNativeObject);
            mNativeObject = 0;
        }
    }

    /**
     * Takes the handle explicitly; setNativeObject and finalize both call it.
     */
    private native void destroy(long object);

    /**
     * The int fetchType here is 0 or 1 as produced by convert, not the enum.
     */
    private native void listMessageByConversationCode(long object, String conversationCode, Message message, int count,
                                                      int fetchType, Map<String, Object> ext, DataCallback<MessageResult> callback);

    private native void listMessageByTag(long object, TagInfo tagInfo, Message message, int count, int fetchType,
                                         Map<String, Object> ext, DataCallback<MessageResult> callback);

    private native void listMessageByMessageCode(long object, List<MsgLocate> msgLocates, Map<String, Object> ext,
                                                 DataCallback<List<Message>> callback);

    /**
     * Takes conversationCode, filter, message, count and the 0/1 fetchType, in the order the
     * public method receives them.
     */
    private native void listMessageByFilter(long object, String conversationCode, MessageFilter messageFilter,
                                            Message message, int count, int fetchType, Map<String, Object> ext,
                                            DataCallback<MessageResult> callback);

    /**
     * Like each native request here, it returns void, and the DataCallback is the only way results
     * come back.
     */
    private native void sendMessages(long object, List<SendMessageModel> messages, Map<String, Object> ext,
                                     DataCallback<List<Message>> callback);

    private native void reSendMessage(long object, List<Message> messages, Map<String, Object> ext,
                                      DataCallback<List<Message>> callback);

    private native void sendLocalMessages(long object, List<SendMessageModel> messages, Map<String, Object> ext,
                                          DataCallback<List<Message>> callback);

    private native void addSmartMessage(long object, List<Message> messages, Map<String, Object> ext,
                                        DataCallback<List<Message>> callback);

    private native void deleteMessage(long object, List<Message> messages, Map<String, Object> ext,
                                      DataCallback<Map<MsgCode, Boolean>> callback);

    private native void deleteMessageByConversationCodes(long object, List<String> conversationCodes,
                                                         Map<String, Object> ext, DataCallback<Map<String, Boolean>> callback);

    private native void deleteMessageByTags(long object, List<TagInfo> tags, Map<String, Object> ext,
                                            DataCallback<Map<TagInfo, Boolean>> callback);

    private native void revokeMessage(long object, List<Message> messages, Map<String, Object> ext,
                                      DataCallback<Map<MsgCode, Boolean>> callback);

    private native void updateMessage(long object, List<MessageUpdateData> updateDatas, Map<String, Object> ext,
                                      DataCallback<List<MessageUpdateData>> callback);

    private native void searchMessage(long object, SearchMessageRule rule, Map<String, Object> ext,
                                      DataCallback<SearchMessageResult> callback);

    /**
     * fetchStrategy is an ordinal from 0 to 3, as produced by FetchStrategyConvert.
     */
    private native void listMessageReceiverBrief(long object, String targetCode, List<MsgCode> msgCodes, int fetchStrategy,
                                                 Map<String, Object> ext, DataCallback<MessageReceiverBrief> callback);

    private native void listMessageReceiverDetail(long object, String targetCode, MsgCode msgCode, int fetchStrategy,
                                                  Map<String, Object> ext, DataCallback<MessageReceiverDetail> callback);
}
