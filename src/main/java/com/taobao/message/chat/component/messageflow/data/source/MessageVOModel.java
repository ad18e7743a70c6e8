/*
 * Sits between a MessageDataProvider and the chat list UI. It turns the provider's raw Message
 * data into MessageVO items and reports every change to registered callbacks and to a sticky pipe.
 * The provider either comes in through setMessageDataProvider or is built in componentWillMount
 * with a scheduler that runs its work on a lazily started "messageUI" handler thread. The
 * provider's events arrive in onEvent. Most of them convert the whole provider list, then run a
 * DiffUtil pass on the main thread that swaps preMessageList and sends insert, remove, move and
 * change notices. Rows the observable list reports as changed are stored in listChangedTypeMap and
 * used up by the next diff. The expected order is setMessageVOConverter, then componentWillMount,
 * onStart and loadMessage, and finally onDestroy, which detaches from the provider and stops the
 * thread.
 */
package com.taobao.message.chat.component.messageflow.data.source;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import androidx.databinding.ObservableList;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.IMessageVOConverter;
import com.taobao.message.chat.component.messageflow.UiTraceMonitor;
import com.taobao.message.chat.component.messageflow.base.IMessageVOModel;
import com.taobao.message.chat.component.messageflow.base.OnListChangedCallback;
import com.taobao.message.chat.component.messageflow.base.OnListChangedEvent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.dp.IMessageLoadHook;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProvider;
import com.taobao.message.chat.component.messageflow.dp.MessageDataProviderBuilder;
import com.taobao.message.chat.component.messageflow.preload.PageSizeHelper;
import com.taobao.message.chat.component.messageflow.preload.PageSizeManager;
import com.taobao.message.container.common.custom.appfrm.ListChangedEvent;
import com.taobao.message.container.common.custom.appfrm.StickyPipe;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.datasdk.facade.message.newmsgbody.DefaultDynamicCardMsgBody;
import com.taobao.message.kit.apmmonitor.business.base.thread.CMHandlerThread;
import com.taobao.message.kit.apmmonitor.chatpage.ChatPageLoad;
import com.taobao.message.kit.constant.MessageConstant;
import com.taobao.message.kit.core.TimeScheduler;
import com.taobao.message.kit.dataprovider.CallContext;
import com.taobao.message.kit.dataprovider.IDataProviderHook;
import com.taobao.message.kit.dataprovider.ListDataProvider;
import com.taobao.message.kit.dataprovider.ObserverListBinder;
import com.taobao.message.kit.dataprovider.OnListChangedType;
import com.taobao.message.kit.link.MessageLinkGuardian;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.tools.event.Event;
import com.taobao.message.kit.tools.event.EventListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.model.Target;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.FetchType;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 消息流数据层
 * 从 MessageDataProvider 获取消息，经 IMessageVOConverter 转换为 MessageVO，
 * 并把列表变化分发给各 OnListChangedCallback。
 */
public class MessageVOModel implements IMessageVOModel, EventListener {
    /**
     * Key in openContext's params under which componentWillMount looks for a serialized
     * Conversation to pass to a newly built provider.
     */
    public static final String KEY_CONVERSATION = "conversation";
    public static final String KEY_CONVERSATION_CODE = "conversation_code";
    private static final String TAG = "MessageVOModel.";

    /**
     * The thread and handler are created by the scheduler's first immediate run; delayed runs are
     * posted only once singleHandler exists.
     */
    public HandlerThread handlerThread;
    public Handler singleHandler;
    public IAccount account;

    public String dataSource;

    public int bizType;

    /**
     * Starting value only; componentWillMount replaces it with the per-bizType size from
     * PageSizeHelper.
     */
    private int pageSize = PageSizeManager.getInstance().getChatPageSize();

    /**
     * Receive the provider events that onEvent passes on, plus the load event that loadMessage
     * replays.
     */
    private List<EventListener> mEventListeners = new ArrayList<>();

    private List<MessageService.EventListener> mMessageEventListeners = new ArrayList<>();

    /**
     * True when the provider was injected through setMessageDataProvider, false when
     * componentWillMount built it.
     */
    private boolean isUseDpBuilder = false;

    private IMessageVOConverter messageVOConvert;

    private String identifier;

    private Target target;

    private String entityType;

    /**
     * One-shot callback: loadMoreMessage(int, callback) and loadSpecificRangeMessage each
     * overwrite it, and onEvent hands it the content of the next event_type_message_load and then
     * clears it, so only the latest caller is answered.
     */
    private DataCallback<List<Message>> tempLoadCallback;

    //这里是originmessage的集合
    private List<Message> memoryMessageList = new ArrayList<>();

    /**
     * Set by loadSpecificRangeMessage and never reset in this class; read back through
     * getSpecificRangeMessageFlag.
     */
    private boolean hasSpecificRangeLoadFlag = false;

    /**
     * isThreadStart makes the scheduler create its thread once; isDestory turns the scheduler's
     * immediate run into a no-op after onDestroy.
     */
    public AtomicBoolean isThreadStart = new AtomicBoolean(false);
    public AtomicBoolean isDestory = new AtomicBoolean(false);

    /**
     * Becomes true on the first event_type_message_load. After that, loadMessage replays the
     * cached list instead of loading again, and componentWillMount may seed preMessageList from
     * provider data.
     */
    private boolean isReceivedInitData;

    /**
     * The list the UI currently shows. eventNotifyChanged clears and refills it on the main
     * thread, and getMessageVOList hands it out only on the main thread.
     */
    public List<MessageVO> preMessageList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Kept in the order of selection; getSelectedMessages sorts it into message order.
     */
    private List<MessageVO> selectedMessageList = new ArrayList<>();
    /**
     * Also used as the lock object for notifying callbacks and for reading listChangedTypeMap.
     */
    public final List<OnListChangedCallback<List<MessageVO>>> onListChangedCallbackList = new ArrayList<>();
    /**
     * Gets a ListChangedEvent for every diff notice and every load notice, for subscribers added
     * through addOnListChangedStickyCallback.
     */
    public StickyPipe<ListChangedEvent<MessageVO>> loadStickyPipe = new StickyPipe<>();
    /**
     * Messages reported by the observable-list binder, grouped by change type. eventNotifyChanged
     * reads only the onItemRangeChanged group and then clears the whole map.
     */
    public HashMap<OnListChangedType, Set<Message>> listChangedTypeMap = new HashMap<>();
    /**
     * When set, the first load fetches newer messages starting from this code instead of the
     * latest page of older ones.
     */
    private MsgCode initMessageCode;
    private ObservableList<Message> messageObservableList;

    /**
     * Ordering shared by the provider and by the selection sort.
     */
    public Comparator<Message> messageDOComparator = new MessageComparator();

    /**
     * Orders VOs by their origin messages, so every originMessage must be a Message.
     */
    private Comparator<MessageVO> messageVOComparator = new Comparator<MessageVO>() {
        @Override
        public int compare(MessageVO o1, MessageVO o2) {
            return messageDOComparator.compare((Message) o1.originMessage, (Message) o2.originMessage);
        }
    };

    private MessageDataProvider messageDataProvider;

    private ObservableList.OnListChangedCallback<ObservableList<Message>> observableListOnListChangedCallback;

    /**
     * Reads the chat's parameters from props and openContext, builds a provider if none was
     * injected, configures it, seeds preMessageList when preloaded data is ready, and binds to the
     * provider's observable list. The converter must be set before this runs if seeding can
     * happen.
     */
    @Override
    public void componentWillMount(MessageFlowContract.Props props, OpenContext openContext) {
        ChatPageLoad.getInstance().start();
        //1.初始化入参
        identifier = openContext.getIdentifier();
        dataSource = props.getChannelType();
        target = props.getTarget();
        entityType = props.getEntityType();
        initMessageCode = props.getInitMsgCode();
        bizType = props.getBizType();
        account = AccountContainer.getInstance().getAccount(identifier);

        // The page size is looked up by bizType as a string; for example, bizType 3 uses the key
        // "3".
        pageSize = PageSizeHelper.getInstance().getChatPageSize("" + bizType);

        String tag = props.getTag();
        Conversation conversation = null;
        // The conversation is optional. Any Throwable while reading it is reported, and the
        // provider is then built with a null conversation.
        try {
            Serializable serializable = openContext.getParam().getSerializable(KEY_CONVERSATION);
            if (serializable != null && serializable instanceof Conversation) {
                conversation = (Conversation) serializable;
            }
        } catch (Throwable e) {
            MessageLinkGuardian.msgConvertMonitor("msg_vo_model_exception", account.getLongNick(), "ErrorConversationIdentifier_" + target.getTargetId() + "_" + target.getTargetType());
            MessageLog.e(TAG, e);
        }

        // A provider injected earlier through setMessageDataProvider is kept, and the scheduler
        // and hooks below are set up only for a provider built here.
        if (messageDataProvider == null) {
            isUseDpBuilder = false;
            MessageLog.e("messageUILoad","messageVoModel new dp");

            messageDataProvider = new MessageDataProvider(
                    messageDOComparator,
                    identifier,
                    dataSource,
                    new TimeScheduler() {
                        @Override
                        public void run(BaseRunnable r, long delay) {
                            if (delay <= 0) {
                                delay = 0;
                            }
                            if (singleHandler != null) {
                                singleHandler.postDelayed(r, delay);
                            }
                        }

                        @Override
                        public void run(BaseRunnable r) {
                            if (isDestory.get()) {
                                return;
                            }
                            if (!isThreadStart.get()) {
                                isThreadStart.set(true);
                                handlerThread = new CMHandlerThread("messageUI");
                                handlerThread.start();
                                singleHandler = new Handler(handlerThread.getLooper());
                            }
                            if (singleHandler != null) {
                                singleHandler.post(r);
                            }
                        }
                    }, conversation, tag, MessageDataProvider.getValidTimeStamp(String.valueOf(bizType)));
            // Registers the new provider as the builder singleton's load hook.
            MessageDataProviderBuilder.getInstance().setIMessageLoadHook(messageDataProvider);
            // Attaches the hook that removes update-type dynamic cards before the provider handles
            // incoming data.
            messageDataProvider.addDataProviderHook(dataProviderHook);
        }

        // These two settings apply to injected and built providers alike, so provider events
        // always reach onEvent.
        messageDataProvider.skipMerge(props.isSkipMerge());
        messageDataProvider.setEventListener(MessageVOModel.this);

        messageObservableList = messageDataProvider.getObservableList();
        // Seeds the shown list only when nothing is shown yet, the provider already holds
        // messages, and either init data arrived or the provider's preload is complete.
        if (messageObservableList != null && messageObservableList.size() > 0 && preMessageList.size() == 0 &&
                (isReceivedInitData || messageDataProvider.getIsPreLoadOnDataComplete().get())) {
            preMessageList.addAll(messageVOConvert.convert(messageDataProvider.getListData()));
        }
        // The first set for a change type is stored as given; later sets for the same type are
        // merged into it.
        observableListOnListChangedCallback = new ObserverListBinder<Message, MessageVO>() {
            @Override
            public void notify(OnListChangedType type, HashSet<Message> messageSet) {
                if (listChangedTypeMap.get(type) != null) {
                    listChangedTypeMap.get(type).addAll(messageSet);
                } else {
                    listChangedTypeMap.put(type, messageSet);
                }
            }
        };
        messageObservableList.addOnListChangedCallback(observableListOnListChangedCallback);


    }

    /**
     * Replays any seeded list to callbacks before starting the provider, so the UI can draw
     * preloaded items before new loads.
     */
    @Override
    public void onStart() {
        if (preMessageList.size() > 0) {
            for (OnListChangedCallback<List<MessageVO>> onListChangedCallback : onListChangedCallbackList) {
                onListChangedCallback.onChanged(preMessageList);
            }
        }
        if (messageDataProvider != null) {
            messageDataProvider.onStart();
        }
    }

    @Override
    public void addOnListChangedCallback(OnListChangedCallback<List<MessageVO>> onListChangedCallback) {
        synchronized (onListChangedCallbackList) {
            onListChangedCallbackList.add(onListChangedCallback);
        }
    }

    /**
     * Each call adds another subscriber; a null onListChangedEvent subscribes but ignores every
     * event.
     */
    @Override
    public void addOnListChangedStickyCallback(final OnListChangedEvent<MessageVO> onListChangedEvent) {
        loadStickyPipe.getObservable().subscribe(data -> {
            if (onListChangedEvent != null) {
                onListChangedEvent.onChanged(data);
            }
        });
    }

    /**
     * Before the provider handles a batch, this hook drops each message of type 129 whose
     * DefaultDynamicCardMsgBody reports opType "update". It edits the deltas list in place and
     * returns it; null or empty input is returned as is.
     */
    public IDataProviderHook dataProviderHook = new IDataProviderHook<Message>() {

        @Override
        public List<Message> hookBeforeDataHandle(List<Message> deltas, CallContext context) {
            if (deltas == null || deltas.isEmpty()) {
                return deltas;
            }
            List<Message> removeMessage = new ArrayList<>();
            for (Message message : deltas) {
                if (message != null && message.getMsgType() == 129 && message.getOriginalData() != null) {
                    DefaultDynamicCardMsgBody defaultDynamicCardMsgBody = new DefaultDynamicCardMsgBody(message.getOriginalData());
                    // A Throwable from getOpType is reported, and the message stays in the batch.
                    try {
                        if (TextUtils.equals(defaultDynamicCardMsgBody.getOpType(), "update")) {
                            removeMessage.add(message);
                        }
                    } catch (Throwable t) {
                        MessageLinkGuardian.msgConvertMonitor("msg_vo_model_exception", account.getLongNick(), "ErrorTemplateContent");
                    }
                }
            }

            // Removal happens after the loop because removing while iterating deltas would break
            // the iteration.
            if (!removeMessage.isEmpty()) {
                deltas.removeAll(removeMessage);
            }

            return deltas;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public List<Message> hookAfterDataHandle(ListDataProvider listDataProvider) {
            return null;
        }
    };

    @Override
    public void addEventListener(EventListener listener) {
        mEventListeners.add(listener);
    }

    /**
     * Returns the live list, not a copy. A call from any thread other than the main thread throws
     * a RuntimeException.
     */
    @SuppressLint("NewApi")
    @Override
    public List<MessageVO> getMessageVOList() {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            throw new RuntimeException("禁止在非主线程操作preMessageList");
        } else {
            return preMessageList;
        }
    }

    @Override
    public void clearData() {
        messageDataProvider.clearData();
    }

    /**
     * If init data already arrived, re-sends the cached list: onChanged to every callback, plus a
     * load event (arg2 true) whose content is the origin messages. This happens only when there is
     * at least one event listener and the list is not empty; otherwise nothing is sent. With no
     * init data yet, starts the first load.
     */
    @Override
    public void loadMessage() {
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(4).point(4001).build());
        ChatPageLoad.getInstance().startDataLoadTime();
        if (isReceivedInitData) {//如果消息已经加载了，直接分发已有数据
            MessageLog.e(TAG," pre load post event_type_message_load");
            if (mEventListeners.size() > 0 && preMessageList.size() > 0) {
                for (OnListChangedCallback<List<MessageVO>> onListChangedCallback : onListChangedCallbackList) {
                    onListChangedCallback.onChanged(preMessageList);
                }
                Event<List<Message>> event = new Event<>();
                List<Message> messageList = new ArrayList<>();
                for (int i = 0; i < preMessageList.size(); i++) {
                    messageList.add((Message) preMessageList.get(i).originMessage);
                }
                event.content = messageList;
                event.arg2 = true;
                event.type = "event_type_message_load";
                for (EventListener listener : mEventListeners) {
                    if (listener != null) {
                        listener.onEvent(event);
                    }
                }
            }
            return;
        }

        // With an init code, fetches newer messages from that code; without one, fetches the
        // latest pageSize older messages.
        if (initMessageCode != null) {
            messageDataProvider.loadInit(FetchType.FetchTypeNew, pageSize, null, initMessageCode);
        } else {
            messageDataProvider.loadInit(FetchType.FetchTypeOld, pageSize, null);
        }
        UiTraceMonitor.getInstance().trace(TAG + " loadMessage()");
    }

    /**
     * Loads the next older page of pageSize; messageVO is used only for tracing.
     */
    @Override
    public void loadMoreMessage(MessageVO messageVO) {
        UiTraceMonitor.getInstance().trace(TAG + " loadMoreMessage()", messageVO);
        messageDataProvider.loadMoreAsync(FetchType.FetchTypeOld, pageSize, null);
    }

    /**
     * Same as above, but with a caller-chosen size; loadCallback gets the content of the next load
     * event.
     */
    @Override
    public void loadMoreMessage(int loadSize, DataCallback<List<Message>> loadCallback) {
        tempLoadCallback = loadCallback;
        messageDataProvider.loadMoreAsync(FetchType.FetchTypeOld, loadSize, null);
    }

    /**
     * The cursor map and msgCode are passed straight to the provider; the flag stays set
     * afterwards.
     */
    @Override
    public void loadSpecificRangeMessage(FetchType fetchType, int loadSize, Map<String, Object> cruuser, MsgCode msgCode, DataCallback<List<Message>> callback) {
        tempLoadCallback = callback;
        hasSpecificRangeLoadFlag = true;
        messageDataProvider.loadSpecificRangeMessage(fetchType, loadSize, cruuser, msgCode);
    }

    /**
     * Fetches a page of newer messages of pageSize.
     */
    @Override
    public void loadLastMessage(MessageVO messageVO) {
        UiTraceMonitor.getInstance().trace(TAG + " loadLastMessage()", messageVO);

        messageDataProvider.loadMoreAsync(FetchType.FetchTypeNew, pageSize, null);

    }

    @Override
    public void setMessageVOConverter(IMessageVOConverter messageVOConvert) {
        this.messageVOConvert = messageVOConvert;
    }

    @Override
    public IMessageVOConverter getMessageVOConverter() {
        return messageVOConvert;
    }

    /**
     * Adds the message to the provider as the newest entry and records it in memoryMessageList; a
     * null VO is ignored.
     */
    @Override
    public void sendMemoryMessage(MessageVO messageVO) {
        if (messageVO == null) {
            return;
        }
        messageDataProvider.addMsgData(Arrays.asList((Message) messageVO.originMessage), FetchType.FetchTypeNew);
        memoryMessageList.add((Message) messageVO.originMessage);
    }

    @Override
    public void sendMemoryMessage(Message Message) {
        messageDataProvider.addMsgData(Collections.singletonList(Message), FetchType.FetchTypeNew);
        memoryMessageList.add(Message);
    }

    /**
     * Same as sendMemoryMessage, but the message is added on the older side of the list.
     */
    @Override
    public void sendOldMemoryMessage(MessageVO messageVO) {
        if (messageVO == null) {
            return;
        }
        messageDataProvider.addMsgData(Arrays.asList((Message) messageVO.originMessage), FetchType.FetchTypeOld);
        memoryMessageList.add((Message) messageVO.originMessage);
    }

    @Override
    public void sendOldMemoryMessage(Message Message) {
        messageDataProvider.addMsgData(Collections.singletonList(Message), FetchType.FetchTypeOld);
        memoryMessageList.add(Message);
    }

    @Override
    public void setMessageLoadHook(IMessageLoadHook messageLoadHook) {
        messageDataProvider.setIMessageLoadHook(messageLoadHook);
    }

    @Override
    public IMessageLoadHook getMessageLoadHook() {
        return messageDataProvider.getIMessageLoadHook();
    }

    @Override
    public void addMessageHook(IDataProviderHook messageHook) {
        messageDataProvider.addDataProviderHook(messageHook);
    }

    @Override
    public void removeMessageHook(IDataProviderHook messageHook) {
        messageDataProvider.removeDataProviderHook(messageHook);
    }

    @Override
    public void removeMemoryMessage(MessageVO messageVO) {
        if (messageVO == null) {
            return;
        }
        messageDataProvider.removeMsgDataList(Arrays.asList((Message) messageVO.originMessage));
    }

    @Override
    public int getPageSize() {
        return pageSize;
    }

    @Override
    public boolean getSpecificRangeMessageFlag() {
        return hasSpecificRangeLoadFlag;
    }

    /**
     * Affects later loadMessage, loadMoreMessage(MessageVO) and loadLastMessage calls;
     * loadMoreMessage(int, callback) uses its own size.
     */
    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * First detaches from the provider so no more events reach this model. Then it stops the
     * scheduler, unbinds the observable list, quits the handler thread (quitSafely on API 18 and
     * above, quit below), clears callbacks and disposes the pipe. An Error during the last steps
     * is logged, not rethrown.
     */
    @SuppressLint("NewApi")
    @Override
    public void onDestroy() {
        if (messageDataProvider != null) {
            messageDataProvider.setEventListener(null);
            messageDataProvider.removeDataProviderHook(dataProviderHook);
            messageDataProvider.onDestroy();
            messageDataProvider.setLoadingDataFlag(false);
        }
        mEventListeners.clear();
        isDestory.set(true);
        isThreadStart.set(false);
        if (messageObservableList != null) {
            messageObservableList.removeOnListChangedCallback(observableListOnListChangedCallback);
        }
        try {
            if (handlerThread != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    handlerThread.quitSafely();
                } else {
                    handlerThread.quit();
                }
            }

            synchronized (onListChangedCallbackList) {
                onListChangedCallbackList.clear();
            }
            loadStickyPipe.dispose();
        } catch (Error e) {
            MessageLog.e(TAG, e);
        }
    }

    /**
     * Returns false when there is no provider.
     */
    @Override
    public boolean smartReloadMessage() {
        if (messageDataProvider != null) {
            return messageDataProvider.smartReload();
        }
        return false;
    }

    /**
     * On the main thread, finds the first shown VO whose origin code matches and updates its
     * progress, status and uploadStatus. uploadStatus is 1 below 100 and 2 at 100 or more, so 40
     * gives 1 and 100 gives 2. It then sends a one-item change notice at that VO's index.
     */
    private void onItemProgressChanged(final Message Message, final int progress) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // The copy holds the same VO objects, so the updates land on the entries in
                // preMessageList.
                List<MessageVO> messageList = new ArrayList<>(preMessageList);
                for (int i = 0; i < messageList.size(); i++) {
                    Message message = (Message) messageList.get(i).originMessage;
                    if (Message.getCode().equals(message.getCode())) {
                        messageList.get(i).uploadProgress = progress;
                        messageList.get(i).uploadStatus = progress < 100 ? 1 : 2;
                        messageList.get(i).status = Message.getStatus();
                        synchronized (onListChangedCallbackList) {
                            for (OnListChangedCallback<List<MessageVO>> onListChangedCallback : onListChangedCallbackList) {
                                onListChangedCallback.onItemRangeChanged(preMessageList, preMessageList.indexOf(messageList.get(i)), 1);
                            }
                        }
                        break;
                    }
                }
            }
        });
    }

    /**
     * Captures the size when called and, on the main thread, calls onItemLoad and pushes an event
     * with code 4. For 20 items the event carries start 0, count 20 and 20.
     */
    private void onItemLoad(final List<MessageVO> preMessageList) {
        final int finalSize = preMessageList != null && preMessageList instanceof List ? preMessageList.size() : 0;
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (onListChangedCallbackList) {
                    for (OnListChangedCallback<List<MessageVO>> onListChangedCallback : onListChangedCallbackList) {
                        onListChangedCallback.onItemLoad(finalSize);
                    }
                    loadStickyPipe.onNext(new ListChangedEvent<>(preMessageList, 4,
                            0, finalSize, finalSize));
                }
            }
        });
    }

    /**
     * The core refresh. It converts the recorded changed messages to VOs, clears the change map,
     * converts the provider's whole list on the calling thread and sends it through onChanged.
     * Then, on the main thread, it diffs the old shown list against the new one, swaps
     * preMessageList's contents, sends the fine-grained notices and finally runs runnable.
     */
    private void eventNotifyChanged(Runnable runnable) {
        Set<MessageVO> updateMessageSet = new HashSet<>();

        // With no converter this returns early: runnable is never run, and the recorded changes
        // stay in the map for the next call.
        if (messageVOConvert == null) {
            MessageLog.e("messageUILoad", "messageVOConvert is null ");
            return;
        }
        synchronized (onListChangedCallbackList) {
            if (listChangedTypeMap.keySet().contains(OnListChangedType.onItemRangeChanged)) {
                Set<Message> updateSet = listChangedTypeMap.get(OnListChangedType.onItemRangeChanged);
                // areContentsTheSame looks these VOs up by MessageVO equality against items of the
                // old list, and a match makes that row report a change even if the diff would not.
                updateMessageSet.addAll(messageVOConvert.convert(new ArrayList<Message>(updateSet)));
            }
        }
        listChangedTypeMap.clear();

        MessageLog.e("messageUILoad"," start convert ");
        final List<MessageVO> newList = messageVOConvert.convert(messageDataProvider.getObservableList());
        MessageLog.e("messageUILoad"," end convert ");
        // onChanged gets the new list before the diff runs, while preMessageList still holds the
        // old items.
        synchronized (onListChangedCallbackList) {
            for (OnListChangedCallback<List<MessageVO>> onListChangedCallback : onListChangedCallbackList) {
                onListChangedCallback.onChanged(newList);
            }
        }
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(4).point(4006).ext("size", String.valueOf(newList.size())).build());
        if (Env.isDebug()) {
            MessageLog.e("messageUILoad", "size: " + messageDataProvider.getObservableList().size() + "\nobject: " + messageDataProvider.getObservableList().hashCode() + "Thread: " + Thread.currentThread().getName());
        }
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                // Move detection is on only when dataSource is "imba". The diff uses
                // preMessageList before the swap, and oldList keeps a snapshot because removed
                // items are gone from preMessageList after the swap.
                final DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(preMessageList, newList, updateMessageSet), "imba".equals(dataSource));
                final List<MessageVO> oldList = new ArrayList<>(preMessageList);
                preMessageList.clear();
                preMessageList.addAll(newList);

                // Each diff notice goes to the callbacks and to the pipe. The event codes are 0
                // for inserted, 1 for moved, 2 for changed and 3 for removed. For example, old
                // [A,B] and new [A,B,C] give onInserted(2,1) and an event of (list,0,2,1,-1).
                diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                    @Override
                    public void onInserted(int position, int count) {
                        UiTraceMonitor.getInstance().trace("messageUILoad onInserted()  startPostion=" + position + ",itemCount=" + count);
                        // Each insert batch ends the data-load timing with its count and starts
                        // the UI-load timing.
                        ChatPageLoad.getInstance().endDataLoadTime(count, "" + bizType);
                        ChatPageLoad.getInstance().startUiLoadTime();
                        synchronized (onListChangedCallbackList) {
                            for (OnListChangedCallback<List<MessageVO>> onListChangedCallback : onListChangedCallbackList) {
                                onListChangedCallback.onItemRangeInserted(preMessageList, position, count);
                            }
                        }
                        loadStickyPipe.onNext(new ListChangedEvent<>(preMessageList, 0,
                                position, count, -1));
                    }

                    @Override
                    public void onRemoved(int position, int count) {
                        UiTraceMonitor.getInstance().trace("messageUILoad onRemoved()  startPostion=" + position + ",itemCount=" + count);
                        synchronized (onListChangedCallbackList) {
                            for (OnListChangedCallback<List<MessageVO>> onListChangedCallback : onListChangedCallbackList) {
                                // Removal notices refer to the pre-swap snapshot, where the
                                // removed positions still exist.
                                onListChangedCallback.onItemRangeRemoved(oldList, position, count);
                            }
                        }
                        loadStickyPipe.onNext(new ListChangedEvent<>(oldList, 3,
                                position, count, -1));
                    }

                    @Override
                    public void onMoved(int fromPosition, int toPosition) {
                        UiTraceMonitor.getInstance().trace("messageUILoad onMoved()  fromPosition=" + fromPosition + ",toPosition=" + toPosition);
                        Map<String, Object> params = new HashMap<>();
                        synchronized (onListChangedCallbackList) {
                            for (OnListChangedCallback<List<MessageVO>> onListChangedCallback : onListChangedCallbackList) {
                                onListChangedCallback.onItemRangeMoved(preMessageList, fromPosition, toPosition);
                            }
                        }
                        loadStickyPipe.onNext(new ListChangedEvent<>(preMessageList, 1,
                                fromPosition, 0, toPosition));
                    }

                    @Override
                    public void onChanged(int position, int count, Object payload) {
                        UiTraceMonitor.getInstance().trace("messageUILoad onChanged()  startPostion=" + position + ",itemCount=" + count);
                        synchronized (onListChangedCallbackList) {
                            for (OnListChangedCallback<List<MessageVO>> onListChangedCallback : onListChangedCallbackList) {
                                onListChangedCallback.onItemRangeChanged(preMessageList, position, count);
                            }
                        }
                        loadStickyPipe.onNext(new ListChangedEvent<>(preMessageList, 2,
                                position, count, -1));
                    }
                });
                // runnable runs after all notices, so the load notice and the events passed on
                // afterwards see the updated preMessageList.
                if (runnable != null) {
                    runnable.run();
                }
            }
        });
    }

    /**
     * Routes provider events. Load-finished, add-loading and lost-cursor events are passed on at
     * once, with the provider in arg1. Upload-progress events update a single row, with the
     * Message in arg1 and the progress in arg3. All other events trigger a full refresh and are
     * passed on only after the UI lists are updated.
     */
    @Override
    public void onEvent(Event<?> event) {
        if (event == null) {
            return;
        }
        if ("event_type_message_load_all_finish".equals(event.type) || "event_type_message_add_loading".equals(event.type)
                || "event_type_lost_init_message_cursor".equals(event.type)) {
            if (mEventListeners.size() > 0) {
                for (EventListener listener : mEventListeners) {
                    if (listener != null) {
                        event.arg1 = messageDataProvider;
                        listener.onEvent(event);
                    }
                }
            }
        } else if (MessageConstant.Event.MESSAGE_UPLOAD_PROGRESS_EVENT_TYPE.equals(event.type)) {
            if (event.arg1 == null) {
                return;
            }
            onItemProgressChanged((Message) event.arg1, (int) event.arg3);
        } else {
            // A load event marks init data as received and gives its content, a List of Message,
            // to the pending one-shot callback before the refresh.
            if ("event_type_message_load".equals(event.type)) {
                isReceivedInitData = true;
                if (tempLoadCallback != null) {
                    tempLoadCallback.onData((List<Message>) event.content);

                    tempLoadCallback = null;
                }
                MessageLog.e("messageUILoad","--isReceivedInitData--");
            }
            eventNotifyChanged(new Runnable() {
                @Override
                public void run() {
                    if ("event_type_message_load".equals(event.type)) {
                        onItemLoad(preMessageList);
                    }
                    if (mEventListeners.size() > 0) {
                        for (EventListener listener : mEventListeners) {
                            if (listener != null) {
                                listener.onEvent(event);
                            }
                        }
                    }
                }
            });

        }
    }

    /**
     * Removes from the provider every message sent through the sendMemoryMessage and
     * sendOldMemoryMessage methods.
     */
    private void removeMemoryMessage() {
        if (messageDataProvider != null) {
            messageDataProvider.removeMsgDataList(memoryMessageList);
        }

    }

    /**
     * To stop componentWillMount from building its own provider, call this before
     * componentWillMount; a null provider is stored but not registered.
     */
    @Override
    public void setMessageDataProvider(MessageDataProvider messageDataProvider) {
        this.messageDataProvider = messageDataProvider;
        isUseDpBuilder = true;
        if (messageDataProvider != null) {
            MessageLog.e("messageUILoad","---setMessageDataProvider--");
            messageDataProvider.setEventListener(MessageVOModel.this);
        }
    }

    /**
     * Sorts the stored selection in place into message order and returns an unmodifiable copy, so
     * callers cannot change the selection through it.
     */
    @Override
    public List<MessageVO> getSelectedMessages() {
        //对selectedMessageList进行排序
        Collections.sort(selectedMessageList, messageVOComparator);
        return Collections.unmodifiableList(new ArrayList<>(selectedMessageList));
    }

    @Override
    public void clearSelectedMessages() {
        selectedMessageList.clear();
    }

    /**
     * Adding does not check for duplicates; removing takes out the first equal entry.
     */
    @Override
    public void selectedMessage(MessageVO messageVO, boolean selected) {
        if (selected) {
            selectedMessageList.add(messageVO);
        } else {
            selectedMessageList.remove(messageVO);
        }
    }

    @Override
    public Message getMergeMessage(MsgCode msgCode) {
        if (messageDataProvider != null) {
            return messageDataProvider.getMergeMessage(msgCode);
        }
        return null;
    }

    /**
     * Tells DiffUtil which rows are the same message and which need redrawing: identity follows
     * originMessage equality, and contents differ only for VOs in updateMsgSet.
     */
    public static class DiffCallBack extends DiffUtil.Callback {
        private List<MessageVO> oldList, newList;
        private Set<MessageVO> updateMsgSet;

        public DiffCallBack(List<MessageVO> oldList, List<MessageVO> newList, Set<MessageVO> updateMsgSet) {
            this.oldList = oldList;
            this.newList = newList;
            this.updateMsgSet = updateMsgSet;
        }

        @Override
        public int getOldListSize() {
            // A null list counts as empty, so diffing against null reports every row of the other
            // list as inserted or removed.
            return oldList == null ? 0 : oldList.size();
        }

        @Override
        public int getNewListSize() {
            return newList == null ? 0 : newList.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            // A null item on either side is never treated as the same row.
            MessageVO oldItem = oldList.get(oldItemPosition);
            MessageVO newItem = newList.get(newItemPosition);
            if (oldItem == null || newItem == null) {
                return false;
            }
            return oldItem.originMessage.equals(newItem.originMessage);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // Without an update set, no row is ever reported as changed; only inserts, removals
            // and moves come out of the diff.
            if (updateMsgSet == null) {
                return true;
            } else {
                if (updateMsgSet.contains(oldList.get(oldItemPosition))) {
                    return false;
                }
                return true;
            }
        }
    }
}
