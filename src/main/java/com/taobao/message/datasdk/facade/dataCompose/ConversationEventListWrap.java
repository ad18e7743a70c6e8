/*
 * Receives conversation events, fills in conversation data where needed, and hands each event to
 * every registered listener through an order-preserving poster. Each incoming call first takes an
 * event version from OrderPreservingEventPost. Create, update and refresh events are then composed
 * asynchronously by IConversationDataCompose and posted under the version they saved. Delete,
 * mark-all-read, delete-all and input-status events are posted at once. Each event carries an
 * integer type code from 0 to 6, which PostEventImpl switches on to pick the listener method. All
 * instances share one static handler thread, whose handler is given to each poster.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.datasdk.facade.IDataSDKLifecycle;
import com.taobao.message.datasdk.facade.inter.AbstractConversationEventListener;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMHandlerThread;
import com.taobao.message.kit.chain.core.functions.Action2;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.ConversationService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationDelete;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfConversationUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 数据组装层（聚合层）
 * 
 * 根据需要组装conversation需要的对应数据，再按事件顺序分发给各监听者
 */
public class ConversationEventListWrap extends AbstractConversationEventListener implements IDataSDKLifecycle {

    /**
     * Every dispatched event goes to these listeners in list order. When CollectionUtil.isEmpty
     * reports the list empty, dispatch calls no listener for any event type.
     */
    public List<ConversationService.EventListener> eventListenerList;
    private IConversationDataCompose dataCompose;
    public String TAG;
    /**
     * One thread shared by every instance of this class. It is only created or replaced inside the
     * class-level lock in the constructor.
     */
    private static CMHandlerThread sHandlerThread;
    /**
     * Assigns event versions and posts events. The constructor creates it with PostEventImpl as
     * the dispatcher and the handler of the shared thread.
     */
    public OrderPreservingEventPost orderPreservingEventPost;
    private String mIdentifier;
    private String mType;

    /**
     * Packs the two arguments of a peer input-status change into the single content object an
     * event holds. It is posted with type code 5.
     */
    public static class InputStatusChgModel {
        public String peerId;
        public int status;

        public InputStatusChgModel(String peerId, int status) {
            this.peerId = peerId;
            this.status = status;
        }
    }

    @Override
    public void init() {
        
    }

    @Override
    public void unInit() {
        // Only this instance's poster is released. The shared static handler thread is not touched
        // and keeps serving other instances.
        orderPreservingEventPost.unInit();
    }

    public ConversationEventListWrap(List<ConversationService.EventListener> conversationEventListeners, String identifier, String type){
        // The identifier and type go into the log tag and are also passed to BaseDataComposeImpl.
        TAG = "ConversationEventListWrap_" + identifier + "_" + type;
        eventListenerList = conversationEventListeners;
        mIdentifier = identifier;
        mType = type;
        dataCompose = new BaseDataComposeImpl(identifier,type);
        // The class lock keeps concurrent constructors from starting two threads. If the thread is
        // missing or has died, a new one is started before its handler is read. Posters built
        // earlier keep the handler they were given.
        synchronized (ConversationEventListWrap.class){
            if(sHandlerThread == null || !sHandlerThread.isAlive()){
                sHandlerThread = new CMHandlerThread("OrderPreserving-Conv");
                sHandlerThread.start();
            }
            orderPreservingEventPost = new OrderPreservingEventPost("OrderPreserving-Conv", new PostEventImpl(), sHandlerThread.getHandler());
        }

    }

    /**
     * Called by the poster with each event. The type code selects the listener method, and the
     * content is cast to what the matching on* method posted: 0 a Conversation list, 1 delete
     * notifications, 2 update notifications, 5 an InputStatusChgModel, 6 a refreshed Conversation
     * list. Types 3 and 4 carry null content.
     */
    public class PostEventImpl implements Function1<OrderPreservingEvent<?>, Unit> {

        private PostEventImpl() {}

        @Override
        public Unit invoke(OrderPreservingEvent<?> orderPreservingEvent) {
            switch (orderPreservingEvent.getEventType()){
                case 0:
                    List<Conversation> conversations = (List<Conversation>)orderPreservingEvent.getContent();
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (ConversationService.EventListener listener: eventListenerList) {
                            listener.onConversationCreate(conversations);
                        }
                    }
                    break;
                case 1:
                    List<NtfConversationDelete> toDeleteNtfs = (List<NtfConversationDelete>)orderPreservingEvent.getContent();
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (ConversationService.EventListener listener: eventListenerList) {
                            listener.onConversationDelete(toDeleteNtfs);
                        }
                    }
                    break;
                case 2:
                    List<NtfConversationUpdate> toUpdateNtfs = (List<NtfConversationUpdate>)orderPreservingEvent.getContent();
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (ConversationService.EventListener listener: eventListenerList) {
                            listener.onConversationUpdate(toUpdateNtfs);
                        }
                    }
                    break;
                case 3:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (ConversationService.EventListener listener: eventListenerList) {
                            listener.onMarkAllConversationReaded();
                        }
                    }
                    break;
                case 4:
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (ConversationService.EventListener listener: eventListenerList) {
                            listener.onDeleteAllConversation();
                        }
                    }
                    break;
                case 5:
                    InputStatusChgModel inputStatusChgModel = (InputStatusChgModel)orderPreservingEvent.getContent();
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (ConversationService.EventListener listener: eventListenerList) {
                            listener.onPeerInputStatusChg(inputStatusChgModel.peerId, inputStatusChgModel.status);
                        }
                    }
                    break;
                case 6:
                    List<Conversation> refreshConversations = (List<Conversation>)orderPreservingEvent.getContent();
                    if (!CollectionUtil.isEmpty(eventListenerList)) {
                        for (ConversationService.EventListener listener: eventListenerList) {
                            listener.onConversationRefreshed(refreshConversations);
                        }
                    }
                    break;
                default:
                    // Any code outside 0 to 6 throws here. Every post made by this class uses one
                    // of those seven codes.
                    throw new RuntimeException("not supported, event = " + orderPreservingEvent);
            }
            return null;
        }
    }

    @Override
    public void onConversationCreate(List<Conversation> conversations) {
        MessageLog.i(TAG,"onConversationCreate("+(conversations == null? "null" : conversations.size()));
        // The version is taken on arrival, before the asynchronous compose. Its number therefore
        // follows arrival order, not the moment composition happens to finish.
        final long eventVersion = orderPreservingEventPost.generateEventVersion();
        dataCompose.handleConv(conversations, null, false, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                MessageLog.i(TAG,"onConversationCreate afterCompose("+(conversations == null? "null" : conversations.size()));
                // Posts the composed list under the version captured before composing.
                orderPreservingEventPost.postEvent(new OrderPreservingEvent(eventVersion, 0, conversations));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s, String s1, Object o) {
                MessageLog.e(TAG, "onConversationCreate error, s = " + s + ", s1 = " + s1);
                // Debug builds turn a compose failure into an exception. Release builds post the
                // original, uncomposed conversations under the same saved version, so listeners
                // still receive the event.
                if(Env.isDebug()){
                    throw new DataSDKRuntimeException(s,s1,o);
                }else {
                    orderPreservingEventPost.postEvent(new OrderPreservingEvent(eventVersion, 0, conversations));
                }
            }
        });

    }

    @Override
    public void onConversationDelete(List<NtfConversationDelete> toDeleteNtfs) {
        MessageLog.i(TAG,"onConversationDelete("+toDeleteNtfs);
        // Delete notifications need no composition, so the version is generated and the event
        // posted in one step.
        orderPreservingEventPost.postEvent(new OrderPreservingEvent(orderPreservingEventPost.generateEventVersion(), 1, toDeleteNtfs));
    }

    @Override
    public void onConversationUpdate(List<NtfConversationUpdate> toUpdateNtfs) {
        MessageLog.i(TAG,"onConversationUpdate("+toUpdateNtfs);
        final long eventVersion = orderPreservingEventPost.generateEventVersion();
        // The four functions supply the conversation code used as key, extract the conversation,
        // write the composed conversation back, and finally post the rebuilt notification list.
        conversationDataCompose(toUpdateNtfs, new CollectionUtil.FuncMap<NtfConversationUpdate, String>() {
            @Override
            public String map(NtfConversationUpdate toUpdateNtf) {
                // The conversation code is the key that later matches each composed conversation
                // back to its notification.
                return toUpdateNtf.getConversation().getConversationCode();
            }
        }, new CollectionUtil.FuncMap<NtfConversationUpdate, Conversation>() {
            @Override
            public Conversation map(NtfConversationUpdate toUpdateNtf) {
                return toUpdateNtf.getConversation();
            }
        }, new Action2<NtfConversationUpdate, Conversation>() {
            @Override
            public void call(NtfConversationUpdate toUpdateNtf, Conversation conversation) {
                toUpdateNtf.setConversation(conversation);
            }
        }, new Consumer<List<NtfConversationUpdate>>() {
            @Override
            public void accept(List<NtfConversationUpdate> toUpdateNtfs) {
                MessageLog.i(TAG,"onConversationUpdate afterCompose("+toUpdateNtfs);
                // Receives null when the input was null or the compose returned null. Either way
                // it is still posted under the version taken on arrival.
                orderPreservingEventPost.postEvent(new OrderPreservingEvent(eventVersion, 2, toUpdateNtfs));
            }
        });
    }

    @Override
    public void onMarkAllConversationReaded() {
        MessageLog.i(TAG,"onMarkAllConversationReaded");
        // The content is null because onMarkAllConversationReaded takes no arguments.
        orderPreservingEventPost.postEvent(new OrderPreservingEvent(orderPreservingEventPost.generateEventVersion(), 3, null));
    }

    @Override
    public void onDeleteAllConversation() {
        MessageLog.i(TAG,"onDeleteAllConversation");
        orderPreservingEventPost.postEvent(new OrderPreservingEvent(orderPreservingEventPost.generateEventVersion(), 4, null));
    }

    @Override
    public void onPeerInputStatusChg(String identifier, int inputStatus) {
        MessageLog.i(TAG,"onPeerInputStatusChg("+identifier+","+inputStatus);
        // The peer id and status travel together as one InputStatusChgModel, because an event
        // holds a single content object.
        orderPreservingEventPost.postEvent(new OrderPreservingEvent(orderPreservingEventPost.generateEventVersion(), 5, new InputStatusChgModel(identifier, inputStatus)));
    }

    @Override
    public void onConversationRefreshed(final List<Conversation> conversations) {
        MessageLog.e(TAG,"onConversationRefreshed  size :"+(conversations == null?0:conversations.size()));
        // As with create, the version is taken before composing, so a slow compose keeps the
        // event's arrival position.
        final long eventVersion = orderPreservingEventPost.generateEventVersion();
        dataCompose.handleConv(conversations, null, false, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> conversations) {
                MessageLog.e(TAG,"onConversationRefreshed afterCompose("+(conversations == null? "null" : conversations.size()));
                orderPreservingEventPost.postEvent(new OrderPreservingEvent(eventVersion, 6, conversations));
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s, String s1, Object o) {
                MessageLog.e(TAG, "onConversationRefreshed error, s = " + s + ", s1 = " + s1);
                // Mirrors the create path. Debug builds throw, and release builds post the
                // unmodified refreshed list under type 6.
                if(Env.isDebug()){
                    throw new DataSDKRuntimeException(s,s1,o);
                }else {
                    orderPreservingEventPost.postEvent(new OrderPreservingEvent(eventVersion, 6, conversations));
                }
            }
        });
    }

    /**
     * 组装通知中携带的conversation，再按conversationCode写回对应的通知
     */
    private <T>void conversationDataCompose(List<T> ntfBaseModels, CollectionUtil.FuncMap<T,String> conversationCodeGetter, CollectionUtil.FuncMap<T,Conversation> ntfGetter, Action2<T,Conversation> zipAction, final Consumer<List<T>> consumer){
        // A null input short-circuits. The consumer is called synchronously with null and nothing
        // is composed.
        if(ntfBaseModels == null){
            consumer.accept(null);
            return;
        }
        // The code-to-notification map is built before composing. Composed conversations can then
        // be matched by code, whatever order handleConv returns them in.
        final Map mapData = CollectionUtil.collectionToMap(ntfBaseModels,conversationCodeGetter);
        // The conversations taken out of the notifications are what gets composed, and the map
        // above links each one back to its notification.
        List<Conversation> conversations = CollectionUtil.listConvert(ntfBaseModels,ntfGetter);

        dataCompose.handleConv(conversations, null, false, new DataCallback<List<Conversation>>() {
            @Override
            public void onData(List<Conversation> result) {
                // A null compose result reaches the consumer as null rather than as an empty list.
                if(result == null){
                    consumer.accept(null);
                    return;
                }
                List<T> ret = new ArrayList<>();
                // The output follows the order of the composed result and has exactly one entry
                // per composed conversation. Example: notifications nA (code "a") and nB (code
                // "b") with result [b', a'] give [nB holding b', nA holding a'].
                for(int i = 0;i < result.size();i++){
                    Conversation c = result.get(i);
                    Object temp = mapData.get(c.getConversationCode());
                    // A composed conversation whose code is not in the map is written nowhere. Its
                    // null lookup is still added, so the list can contain null entries.
                    if(temp != null){
                        zipAction.call((T) temp,c);
                    }
                    ret.add((T) temp);
                }

                consumer.accept(ret);
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(String s, String s1, Object o) {
                // Debug builds throw here. In release builds the error is logged and the
                // uncomposed input is handed to the consumer.
                if(Env.isDebug()){
                    // Because this throws first, release builds alone reach the log and the
                    // fallback below.
                    throw new DataSDKRuntimeException(s,s1,o);
                }
                MessageLog.e(TAG, "conversationDataCompose error, s = " + s + ", s1 = " + s1);
                // The fallback hands over the original notifications with their original
                // conversations, in input order.
                consumer.accept(ntfBaseModels);
            }
        });

    }
}
