/*
 * Wraps a list of message event listeners. Each SDK notification is expanded first, so that
 * image-text messages become their separate parts. It then goes through data composition and is
 * re-delivered to the wrapped listeners through an order-preserving poster. Each callback takes an
 * event version from orderPreservingEventPost before any asynchronous work, then posts the payload
 * tagged with that version and a numeric event type. PostEventImpl later dispatches by that type
 * to every listener in eventListenerList. All instances share one static handler thread for
 * posting, and unInit releases this instance's poster.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.IDataSDKLifecycle;
import com.taobao.message.datasdk.facade.imagetext.ImageTextMessageManager;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMHandlerThread;
import com.taobao.message.kit.chain.core.functions.Action2;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MessageEventListWrap implements IDataSDKLifecycle, MessageService.EventListener {
    /**
     * Includes identifier and type so log lines from different wraps can be told apart.
     */
    public String TAG;
    /**
     * Running count of messages seen by onMessageArrive across calls; a null list adds zero. It is
     * used only in the log line.
     */
    private int totalSize = 0;
    private String mIdentifier;
    private String mType;
    /**
     * Shared by every instance and guarded by the class lock in the constructor, so all wraps post
     * through the same thread.
     */
    private static CMHandlerThread sHandlerThread;
    /**
     * Read at dispatch time by PostEventImpl rather than copied, so changes made to this list
     * affect deliveries still queued.
     */
    public List<MessageService.EventListener> eventListenerList;

    private ImageTextMessageManager imageTextMessageManager;
    /**
     * Receives every outgoing event; PostEventImpl is its delivery function and runs on the shared
     * thread's handler.
     */
    public OrderPreservingEventPost orderPreservingEventPost;
    private IMessageDataCompose dataCompose;

    public MessageEventListWrap(List<MessageService.EventListener> list, String identifier, String type, ImageTextMessageManager imageTextMessageManager) {
        TAG = "MessageEventListWrap_" + identifier + "_" + type;
        eventListenerList = list;
        mIdentifier = identifier;
        this.imageTextMessageManager = imageTextMessageManager;
        mType = type;
        dataCompose = new BaseDataComposeImpl(identifier, type);
        // The class lock ensures concurrent constructors create at most one live thread, and a
        // dead thread is replaced. The poster is built inside the lock so it receives the handler
        // of the thread just checked.
        synchronized (MessageEventListWrap.class) {
            if (sHandlerThread == null || !sHandlerThread.isAlive()) {
                sHandlerThread = new CMHandlerThread("OrderPreserving-Msg");
                sHandlerThread.start();
            }
            orderPreservingEventPost = new OrderPreservingEventPost("OrderPreserving-Msg", new PostEventImpl(), sHandlerThread.getHandler());
        }
    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> list) {
        MessageLog.i(TAG, "onMessageUpdate(" + list);
        // Taken before composition, which reports back through a callback. A payload that finishes
        // composing late still carries the version of the moment it arrived.
        final long eventVersion = orderPreservingEventPost.generateEventVersion();
        // Each image-text message is first split into parts, and each part gets its own
        // NtfMessageUpdate carrying the original delta. For example, one update whose message
        // splits into three parts yields three updates with the same delta before composition.
        messageDataCompose(
                splitImageText(
                        list,
                        item -> item.getMessage(),
                        (item, message) -> {
                            NtfMessageUpdate messageUpdate = new NtfMessageUpdate();
                            messageUpdate.setDelta(item.getDelta());
                            messageUpdate.setMessage(message);
                            return messageUpdate;
                        }
                ),
                item -> item.getMessage().getCode(),
                item -> item.getMessage(),
                (item, message) -> {
                    // Writes the composed message back into the update object that was looked up
                    // by code.
                    item.setMessage(message);
                },
                composedItem -> {
                    MessageLog.i(TAG, "onMessageUpdate afterCompose(" + composedItem);
                    // Type 0 is dispatched to onMessageUpdate by PostEventImpl.
                    orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(eventVersion, 0, composedItem));
                }
        );
    }

    @Override
    public void onMessageArrive(List<Message> list) {
        totalSize += (list == null ? 0 : list.size());
        MessageLog.i(TAG, "onMessageArrive(" + (list == null ? "null" : list.size()) + ", total = " + totalSize);
        final long eventVersion = orderPreservingEventPost.generateEventVersion();
        // Identity mappers, since the items are already messages. A null list stays null and is
        // handed to handleMsg as is.
        List<Message> splitMessages = splitImageText(list, item -> item, (item, message) -> message);
        // Composes directly instead of through messageDataCompose, because there is no wrapper
        // object to map the composed messages back into.
        dataCompose.handleMsg(splitMessages, null, false, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                MessageLog.i(TAG, "onMessageArrive afterCompose(" + (data == null ? "null" : data.size()));
                // Type 1; the composed list is posted even when it is null.
                orderPreservingEventPost.postEvent(new OrderPreservingEvent<List<Message>>(eventVersion, 1, data));
            }

            @Override
            public void onError(String error, String errorMsg, Object data) {
                MessageLog.e(TAG, "onMessageArrive error, s = " + error + ", s1 = " + errorMsg);
                // A debug build throws here. A release build only logs, and no event is posted for
                // the version taken above.
                if (Env.isDebug()) {
                    throw new DataSDKRuntimeException(error, errorMsg, data);
                }
            }

            @Override
            public void onComplete() {

            }
        });

    }

    @Override
    public void onMessageSend(List<SendMessageProgress> list) {
        MessageLog.i(TAG, "onMessageSend(" + list);
        final long eventVersion = orderPreservingEventPost.generateEventVersion();
        // Send progress is composed but not split into image-text parts.
        messageDataCompose(
                list,
                item -> item.getMessage().getCode(),
                item -> item.getMessage(),
                (item, message) -> {
                    item.setMessage(message);
                },
                composedItem -> {
                    MessageLog.i(TAG, "onMessageSend afterCompose(" + composedItem);
                    // Type 2 is dispatched to onMessageSend.
                    orderPreservingEventPost.postEvent(new OrderPreservingEvent<>(eventVersion, 2, composedItem));
                }
        );

    }

    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
        MessageLog.i(TAG, "onMessageDelete(" + list);
        // Delete notifications carry only a code, so the parts are looked up in the manager's
        // cache by that code. Each cached part becomes its own status update with the original
        // status and conversation.
        final List<NtfMessageStatusUpdate> messageStatusUpdates = getSplitImageTextFromCache(
                list,
                item -> item.getCode(),
                (item, msgCode) -> {
                    NtfMessageStatusUpdate ntfMessageStatusUpdate = new NtfMessageStatusUpdate();
                    ntfMessageStatusUpdate.setStatus(item.getStatus());
                    ntfMessageStatusUpdate.setConversationCode(item.getConversationCode());
                    ntfMessageStatusUpdate.setCode(msgCode);
                    return ntfMessageStatusUpdate;
                }
        );
        // No asynchronous composition happens here, so the version is generated at posting time.
        // Type 3 is used.
        orderPreservingEventPost.postEvent(
                new OrderPreservingEvent<List<NtfMessageStatusUpdate>>(orderPreservingEventPost.generateEventVersion(), 3, messageStatusUpdates)
        );
    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {
        MessageLog.i(TAG, "onMessageRevoke(" + list);
        // Expanded the same way as deletes; the result is posted as type 4.
        final List<NtfMessageStatusUpdate> messageStatusUpdates = getSplitImageTextFromCache(
                list,
                item -> item.getCode(),
                (item, msgCode) -> {
                    NtfMessageStatusUpdate ntfMessageStatusUpdate = new NtfMessageStatusUpdate();
                    ntfMessageStatusUpdate.setStatus(item.getStatus());
                    ntfMessageStatusUpdate.setConversationCode(item.getConversationCode());
                    ntfMessageStatusUpdate.setCode(msgCode);
                    return ntfMessageStatusUpdate;
                }
        );
        orderPreservingEventPost.postEvent(
                new OrderPreservingEvent<List<NtfMessageStatusUpdate>>(orderPreservingEventPost.generateEventVersion(), 4, messageStatusUpdates)
        );
    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {
        MessageLog.i(TAG, "onMessageReadStatus(" + list);
        // Each cached part gets a read-state entry copying the original state and conversation
        // code.
        final List<NtfMessageReadState> ntfMessageReadStates = getSplitImageTextFromCache(
                list,
                item -> item.getCode(),
                (item, msgCode) -> {
                    NtfMessageReadState ntfMessageReadState = new NtfMessageReadState();
                    ntfMessageReadState.setState(item.getState());
                    ntfMessageReadState.setConversationCode(item.getConversationCode());
                    ntfMessageReadState.setCode(msgCode);
                    return ntfMessageReadState;
                }
        );
        // Type 5 is dispatched to onMessageReadStatus.
        orderPreservingEventPost.postEvent(
                new OrderPreservingEvent<List<NtfMessageReadState>>(orderPreservingEventPost.generateEventVersion(), 5, ntfMessageReadStates)
        );
    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
        MessageLog.i(TAG, "onMessageDeleteByConversation(" + list);
        // Passed through unchanged, null included, as type 6. No splitting or composition is done.
        orderPreservingEventPost.postEvent(
                new OrderPreservingEvent<List<NtfDeleteConversationMessage>>(orderPreservingEventPost.generateEventVersion(), 6, list)
        );
    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> list) {
        MessageLog.i(TAG, "onMessageDeleteByTag(" + list);
        // Passed through unchanged as type 7.
        orderPreservingEventPost.postEvent(
                new OrderPreservingEvent<List<TagInfo>>(orderPreservingEventPost.generateEventVersion(), 7, list)
        );
    }

    /**
     * Generic composition helper. It pulls a Message out of each wrapper, composes the batch,
     * writes each composed message back into its wrapper by code, and hands the wrappers to
     * afterComposed.
     */
    private <T> void messageDataCompose(List<T> list, CollectionUtil.FuncMap<T, MsgCode> objToMsgKeyMapper, CollectionUtil.FuncMap<T, Message> objToMsgMapper, Action2<T, Message> composedMessageIntoObj, Consumer<List<T>> afterComposed) {
        // A null list skips composition but still calls afterComposed with null, so the caller
        // still posts an event for its version.
        if (list == null) {
            afterComposed.accept(null);
            return;
        }

        // 做数据组装
        final Map<MsgCode, T> mapData = CollectionUtil.collectionToMap(
                list,
                objToMsgKeyMapper
        );
        // The wrappers are mapped by message code before this call, so composed messages can be
        // matched back by code regardless of their order.
        dataCompose.handleMsg(
                CollectionUtil.listConvert(list, objToMsgMapper),
                null,
                false,
                new DataCallback<List<Message>>() {
                    @Override
                    public void onData(List<Message> composedMessageList) {
                        // A null composition result is forwarded as null rather than an empty
                        // list.
                        if (composedMessageList == null) {
                            afterComposed.accept(null);
                            return;
                        }
                        List<T> composedData = new ArrayList<>();
                        for (Message composedMessage : composedMessageList) {
                            // If a composed message's code matches no input wrapper, data is null;
                            // the composed message is dropped and null is still added to the
                            // output.
                            T data = mapData.get(composedMessage.getCode());
                            if (data != null) {
                                composedMessageIntoObj.call(data, composedMessage);
                            }
                            composedData.add(data);
                        }
                        afterComposed.accept(composedData);
                    }

                    @Override
                    public void onError(String error, String errorMsg, Object data) {
                        // In debug builds the exception is thrown before the log line runs, so
                        // this error is logged only in release builds, and afterComposed is not
                        // called.
                        if (Env.isDebug()) {
                            throw new DataSDKRuntimeException(error, errorMsg, data);
                        }
                        MessageLog.e(TAG, "messageDataCompose error, s = " + error + ", s1 = " + errorMsg);
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    /**
     * Expands each notification into one entry per cached split part of its message code, and
     * keeps the original when the cache has none. For example, two items where the first has three
     * cached parts and the second has none yield four entries. Null or empty input yields an empty
     * list, not null.
     */
    private <T> List<T> getSplitImageTextFromCache(List<T> ntfList, CollectionUtil.FuncMap<T, MsgCode> funcMap, CollectionUtil.Function2<T, MsgCode, T> function2) {
        List<T> result = new ArrayList<>();
        if (!CollectionUtil.isEmpty(ntfList)) {
            for (T t : ntfList) {
                // The code comes from funcMap and the cache lookup goes through
                // imageTextMessageManager; no message content is needed here.
                List<Message> splitMessages = imageTextMessageManager.getSplitMessages(funcMap.map(t));
                if (!CollectionUtil.isEmpty(splitMessages)) {
                    for (Message message : splitMessages) {
                        result.add(function2.map(t, message.getCode()));
                    }
                } else {
                    result.add(t);
                }
            }
        }
        return result;
    }

    /**
     * Replaces each image-text message with one item per split part, built by composedIntoObj, and
     * keeps other items as they are. For example, one item carrying an image-text message that
     * splits into two parts yields two items. Unlike the cache variant, null input returns null.
     */
    private <T> List<T> splitImageText(final List<T> ntfList, CollectionUtil.FuncMap<T, Message> objToMessageMapper, CollectionUtil.Function2<T, Message, T> composedIntoObj) {
        if (ntfList == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for (T t : ntfList) {
            Message message = objToMessageMapper.map(t);
            if (imageTextMessageManager.isImageTextMessage(message)) {
                // The single message is wrapped in a list because the manager splits message
                // lists.
                List<Message> splitMessages = imageTextMessageManager.splitImageTextMessages(Collections.singletonList(message));
                for (Message mes : splitMessages) {
                    result.add(composedIntoObj.map(t, mes));
                }
            } else {
                result.add(t);
            }
        }
        return result;
    }


    @Override
    public void unInit() {
        // Releases this instance's poster. The shared static thread is not stopped here, since
        // other wraps may still use it.
        orderPreservingEventPost.unInit();
    }


    /**
     * Empty because all setup, including the poster and shared thread, happens in the constructor.
     */
    @Override
    public void init() {

    }

    /**
     * Delivery function for the poster. It turns a versioned event back into the matching listener
     * callback, fanning out to each wrapped listener in list order.
     */
    public class PostEventImpl implements Function1<OrderPreservingEvent<?>, Unit> {

        /**
         * Private so only the enclosing wrap can create the poster's delivery function.
         */
        private PostEventImpl() {}

        // Event types: 0 update, 1 arrive, 2 send, 3 delete, 4 revoke, 5 read status,
        // 6 delete by conversation, 7 delete by tag
        @Override
        public Unit invoke(OrderPreservingEvent<?> orderPreservingItem) {
            // The casts below are unchecked. Each type number must stay paired with the payload
            // type posted by the matching callback above.
            switch (orderPreservingItem.getEventType()) {
                case 0:
                    // A null or empty listener list makes the event a no-op.
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener item : eventListenerList) {
                            item.onMessageUpdate((List<NtfMessageUpdate>) orderPreservingItem.getContent());
                        }
                    }
                    break;
                case 1:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener item : eventListenerList) {
                            item.onMessageArrive((List<Message>) orderPreservingItem.getContent());
                        }
                    }
                    break;
                case 2:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener item : eventListenerList) {
                            item.onMessageSend((List<SendMessageProgress>) orderPreservingItem.getContent());
                        }
                    }
                    break;
                case 3:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener item : eventListenerList) {
                            item.onMessageDelete((List<NtfMessageStatusUpdate>) orderPreservingItem.getContent());
                        }
                    }
                    break;
                case 4:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener item : eventListenerList) {
                            item.onMessageRevoke((List<NtfMessageStatusUpdate>) orderPreservingItem.getContent());
                        }
                    }
                    break;
                case 5:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener item : eventListenerList) {
                            item.onMessageReadStatus((List<NtfMessageReadState>) orderPreservingItem.getContent());
                        }
                    }
                    break;
                case 6:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener item : eventListenerList) {
                            item.onMessageDeleteByConversation((List<NtfDeleteConversationMessage>) orderPreservingItem.getContent());
                        }
                    }
                    break;
                case 7:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (MessageService.EventListener item : eventListenerList) {
                            item.onMessageDeleteByTag((List<TagInfo>) orderPreservingItem.getContent());
                        }
                    }
                    break;
                default:
                    // Any type number outside 0 to 7 is rejected with an exception.
                    throw new RuntimeException("not supported, event = " + orderPreservingItem);
            }
            // The Kotlin Function1 signature requires a Unit return; null is returned.
            return null;
        }
    }
}
