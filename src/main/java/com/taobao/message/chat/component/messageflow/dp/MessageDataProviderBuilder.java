/*
 * Creates and configures the chat MessageDataProvider for one conversation through a process-wide
 * singleton. createMessageDataProvider builds the provider with a sort-time comparator and
 * attaches any hook registered for the bizType and bizCode. It then sets the merge flag, starts
 * the provider and installs a load hook. That load hook leaves the paging cursor as given. After
 * messages are loaded or arrive, it routes the result list through an IMessageResPreLoadProvider
 * when one is registered and not downgraded; otherwise it hands the list straight back through the
 * callback. When $ipChange is set, each method passes its call to ipc$dispatch instead.
 */
package com.taobao.message.chat.component.messageflow.dp;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.messageflow.preload.PageSizeManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class MessageDataProviderBuilder {
    public static transient volatile IpChange $ipChange;

    /**
     * volatile, so a thread that sees a non-null value in getInstance also sees a fully built
     * object.
     */
    private static volatile MessageDataProviderBuilder mInstance;

    /**
     * Read once from PageSizeManager when this class loads; later changes there are not reflected
     * in this final value.
     */
    public final static int pageSize = PageSizeManager.getInstance().getChatPageSize();

    /**
     * Same ascending sort-time order as MessageComparator, with equal times comparing as 0. One
     * instance is shared by every provider this builder creates.
     */
    private Comparator<Message> messageDOComparator = new Comparator<Message>() {

        public transient volatile IpChange $ipChange;

        @Override
        public int compare(Message o1, Message o2) {
            IpChange ipChange$ = $ipChange;
            if (ipChange$ != null && ipChange$ instanceof IpChange) {
                return ((Number) ipChange$.ipc$dispatch("compare.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)I", new Object[]{this, o1, o2})).intValue();
            }
            if (o1.getSortTimeMicrosecond() > o2.getSortTimeMicrosecond()) {
                return 1;
            } else if (o1.getSortTimeMicrosecond() < o2.getSortTimeMicrosecond()) {
                return -1;
            } else {
                return 0;
            }
        }
    };

    public static MessageDataProviderBuilder getInstance() {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (MessageDataProviderBuilder) ipChange$.ipc$dispatch("getInstance.()Lcom/taobao/message/chat/component/messageflow/dp/MessageDataProviderBuilder;", new Object[0]);
        }
        // Double-checked locking: the unlocked check skips the lock once the instance exists. The
        // second check inside the lock stops two threads that both saw null from each creating an
        // instance.
        if (mInstance == null) {
            synchronized (MessageDataProviderBuilder.class) {
                if (mInstance == null) {
                    mInstance = new MessageDataProviderBuilder();
                }
            }
        }
        return mInstance;
    }

    public MessageDataProvider createMessageDataProvider(Conversation conversation, boolean needAsyncMerge, String bizType, String bizCode, DpScheduler dpScheduler, long selfAccountId) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (MessageDataProvider) ipChange$.ipc$dispatch("createMessageDataProvider.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;ZLjava/lang/String;Ljava/lang/String;Lcom/taobao/message/chat/component/messageflow/dp/DpScheduler;J)Lcom/taobao/message/chat/component/messageflow/dp/MessageDataProvider;", new Object[]{this, conversation, new Boolean(needAsyncMerge), bizType, bizCode, dpScheduler, new Long(selfAccountId)});
        }
        MessageDataProvider messageDataProvider = new MessageDataProvider(messageDOComparator, bizType, bizCode, dpScheduler, conversation, null, selfAccountId);
        // Looks up a hook registered under this bizType and bizCode; null means none is
        // registered, and the provider then runs without one.
        IDataProviderHook dataProviderHook = GlobalContainer.getInstance().get(IDataProviderHook.class, bizType, bizCode);
        // needAsyncMerge is passed to skipMerge unchanged.
        messageDataProvider.skipMerge(needAsyncMerge);
        if (dataProviderHook != null) {
            messageDataProvider.addDataProviderHook(dataProviderHook);
        }
        // Runs after the data provider hook is attached; the load hook is set only once the
        // provider has started.
        messageDataProvider.onStart();
        setIMessageLoadHook(messageDataProvider);
        return messageDataProvider;
    }

    /**
     * createMessageDataProvider calls this, so every provider built there gets this hook after
     * onStart.
     */
    public void setIMessageLoadHook(MessageDataProvider dataProvider) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("setIMessageLoadHook.(Lcom/taobao/message/chat/component/messageflow/dp/MessageDataProvider;)V", new Object[]{this, dataProvider});
            return;
        }
        dataProvider.setIMessageLoadHook(new IMessageLoadHook() {
            public transient volatile IpChange $ipChange;

            @Override
            public Message customCursor(Conversation conversation, Message localNearMessage, List<Message> serverList) {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ != null && ipChange$ instanceof IpChange) {
                    return (Message) ipChange$.ipc$dispatch("customCursor.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Ljava/util/List;)Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;", new Object[]{this, conversation, localNearMessage, serverList});
                }
                // Returns the local message unchanged and ignores serverList, so the cursor always
                // stays at the local position.
                return localNearMessage;
            }

            @Override
            public void loadMessageAfter(Conversation mConversation, Map<String, Object> feature, Message nextPage, List<Message> resultList, IMessageResPreLoadCallBack callBack) {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ != null && ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("loadMessageAfter.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Ljava/util/List;Lcom/taobao/message/chat/component/messageflow/dp/IMessageResPreLoadCallBack;)V", new Object[]{this, mConversation, feature, nextPage, resultList, callBack});
                    return;
                }
                // The provider is fetched from GlobalContainer on each call, so registering or
                // removing it takes effect from the next load.
                IMessageResPreLoadProvider syncPreLoadProvider = GlobalContainer.getInstance().get(IMessageResPreLoadProvider.class);
                if (syncPreLoadProvider != null && !syncPreLoadProvider.isDowngrade()) {
                    // When nextPage is set, the provider receives the callback and is left to
                    // report completion. When nextPage is null, the callback fires at once with
                    // the unprocessed list, and the provider then handles the list without a
                    // callback.
                    if (nextPage != null) {
                        syncPreLoadProvider.syncDealMessageRes(mConversation, feature, resultList, callBack);
                    } else {
                        if (callBack != null) {
                            callBack.onMessageResLoadComplete(resultList);
                        }
                        syncPreLoadProvider.dealMessageRes(mConversation, feature, resultList);
                    }
                    return;
                }
                // Example: with no provider registered, or one whose isDowngrade is true, the
                // callback gets resultList exactly as loaded. A null callback means nothing is
                // reported.
                if (callBack != null) {
                    callBack.onMessageResLoadComplete(resultList);
                }
            }

            @Override
            public void arriveMessageAfter(Conversation conversation, Map<String, Object> map, Message message, List<Message> list, IMessageResPreLoadCallBack callBack) {
                IpChange ipChange$ = $ipChange;
                if (ipChange$ != null && ipChange$ instanceof IpChange) {
                    ipChange$.ipc$dispatch("arriveMessageAfter.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Conversation;Ljava/util/Map;Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;Ljava/util/List;Lcom/taobao/message/chat/component/messageflow/dp/IMessageResPreLoadCallBack;)V", new Object[]{this, conversation, map, message, list, callBack});
                    return;
                }
                // Looked up on each arrival, as in loadMessageAfter; the arrived message argument
                // is not passed on, only the list.
                IMessageResPreLoadProvider syncPreLoadProvider = GlobalContainer.getInstance().get(IMessageResPreLoadProvider.class);
                // Unlike loadMessageAfter there is no split on a page argument: a usable provider
                // always gets the callback, and otherwise the callback receives the list directly.
                if (syncPreLoadProvider != null && !syncPreLoadProvider.isDowngrade()) {
                    syncPreLoadProvider.syncDealMessageArrive(conversation, map, list, callBack);
                } else {
                    if (callBack != null) {
                        callBack.onMessageResLoadComplete(list);
                    }
                }
            }
        });
    }
}
