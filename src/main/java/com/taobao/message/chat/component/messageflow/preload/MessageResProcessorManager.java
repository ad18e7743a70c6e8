/*
 * Preloads resources for chat messages by handing message lists to registered processors and
 * reporting completion through a callback. Processors are registered three ways: under a type key
 * (a message type number as text, or "avatorProcessor"), in a list that gets every message, or in
 * a list used only when messages arrive. syncDealMessageRes runs on the preload scheduler and zips
 * the avatar and per-type processor observables under a one-second timeout. Pending requests are
 * held per conversation as MessageItem entries keyed by a task id carried in the ext map. When the
 * zip finishes or times out, postMessage fires the callback at most once.
 */
package com.taobao.message.chat.component.messageflow.preload;

import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadCallBack;
import com.taobao.message.chat.component.messageflow.dp.IMessageResPreLoadProvider;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.service.rx.rx.PureObservable;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.orange.OrangeConfig;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 消息资源处理类
 */
public class MessageResProcessorManager implements IMessageResPreLoadProvider, IMessageResCallBack {
    private static final String TAG = "MessageResProcessorManager";
    /**
     * MPM业务开关
     */
    public static final String ORANGE_CONFIG_BUSINESS = "mpm_business_switch";
    /**
     * 消息预加载资源 降级开关，值不为1时降级。
     */
    private static final String ORANGE_CONFIG_KEY_PRE_LOAD_MESSAGE_RES = "mpm_preload_message_res";
    /**
     * Pending syncDealMessageRes requests per conversation, each matched by task id. The inner
     * ArrayList is not thread-safe, so every read-modify of it happens while holding this
     * manager's monitor.
     */
    public Map<Conversation, List<MessageItem>> messageItemMap = new ConcurrentHashMap<>();
    /**
     * Source of task ids; syncDealMessageRes takes a fresh value with getAndAdd, while
     * dealMessageRes only reads the current one.
     */
    public AtomicLong mIndex = new AtomicLong(0);
    /**
     * Processors keyed by type text, e.g. "101" for message type 101, plus the special
     * "avatorProcessor" key.
     */
    public Map<String, IMessageResProcessor> mProcessorMap = new ConcurrentHashMap<>();
    /**
     * Type keys that getMessageTypeList checks each message's type against; filled alongside
     * mProcessorMap by putProcessor(processor, type).
     */
    private List<String> processorTypeList = new CopyOnWriteArrayList<>();
    /**
     * Processors that get the whole message list with no completion tracking; their results are
     * not waited for.
     */
    private List<IMessageResProcessor> processorNoTypeList = new CopyOnWriteArrayList<>();
    /**
     * Processors run by syncDealMessageArrive; each is also in processorNoTypeList.
     */
    private List<IMessageResProcessor> processorArriveList = new CopyOnWriteArrayList<>();
    private static volatile MessageResProcessorManager mInstance;
    private long maxDealTime = 60000;
    /**
     * Cached result of the Orange switch; only meaningful once isRequest has been set by the first
     * isDowngrade() call.
     */
    public AtomicBoolean isDowngrade = new AtomicBoolean(false);
    public AtomicBoolean isRequest = new AtomicBoolean(false);

    /**
     * Lazy singleton using double-checked locking; the volatile field makes the instance fully
     * visible to threads that skip the lock.
     */
    public static MessageResProcessorManager getInstance() {
        if (mInstance == null) {
            synchronized (MessageResProcessorManager.class) {
                if (mInstance == null) {
                    mInstance = new MessageResProcessorManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns at once; the callback fires later from postMessage, from the zip's completion or its
     * timeout, or directly when no tracked processor applies.
     */
    @Override
    public void syncDealMessageRes(Conversation conversation, Map<String, Object> extMap, List<Message> messageList, IMessageResPreLoadCallBack callBack) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(5).point(5003).build());
        // Null or empty input completes immediately with the same (possibly null) list and starts
        // no work.
        if (messageList == null || messageList.size() == 0) {
            if (callBack != null) {
                callBack.onMessageResLoadComplete(messageList);
            }
            return;
        }

        MessagePreLoadScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                // Example: with "101" registered and messages of types 101, 101 and 1, this yields
                // {101: [first, second]}; type 1 is dropped.
                Map<Integer, List<Message>> mMessageTypeList = getMessageTypeList(messageList);
                Map<String, Object> newMap = new HashMap<>();
                // Each request gets a unique id so that processor callbacks, which echo newMap
                // back, can be matched to this request's MessageItem.
                long id = mIndex.getAndAdd(1);
                newMap.put("taskId", id);
                newMap.put("dataSource", ValueUtil.getString(extMap, "dataSource"));
                List<Observable<Void>> list = new ArrayList<>();
                Observable observable = getAvatorObservable(conversation, messageList, newMap);
                if (observable != null) {
                    list.add(observable);
                }
                // Only processors found in mProcessorMap produce observables; a registered type
                // key with no processor adds nothing.
                list.addAll(getMessageTypeObservables(conversation, newMap, mMessageTypeList));
                // Untyped processors run fire-and-forget and do not delay the callback.
                startDealAllMessageProcessor(conversation, newMap, messageList);
                if (list.size() > 0) {
                    MessageItem messageItem = new MessageItem(callBack, messageList, id, list.size());
                    // The item must be registered before the zip subscribes, because processor
                    // callbacks look it up through checkMessageItem.
                    synchronized (MessageResProcessorManager.this) {
                        List<MessageItem> list1 = messageItemMap.get(conversation);
                        if (list1 == null) {
                            list1 = new ArrayList<>();
                            messageItemMap.put(conversation, list1);
                        }
                        list1.add(messageItem);
                    }
                    // Each source emits once and completes, so the zip emits one item and
                    // completes. The timeout raises an error if that takes longer than one second,
                    // so a processor that never calls back cannot block the UI callback.
                    Observable.zip(list, new Function<Object[], MessageItem>() {
                        @Override
                        public MessageItem apply(Object[] objects) throws Exception {
                            return messageItem;
                        }
                    }).timeout(1, TimeUnit.SECONDS).subscribe(new Observer<MessageItem>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(MessageItem object) {
                        }

                        // A timeout still delivers the messages; resources that are not ready are
                        // simply not waited for.
                        @Override
                        public void onError(Throwable e) {
                            MessageLog.e("messageUILoad", "syncDealMessageRes timeout post");
                            postMessage(conversation, messageItem);
                        }

                        @Override
                        public void onComplete() {
                            MessageLog.e("messageUILoad", "syncDealMessageRes onComplete post");
                            postMessage(conversation, messageItem);
                        }
                    });
                } else {
                    // Neither the avatar processor nor any type processor applied, so the callback
                    // runs now on the scheduler thread.
                    if (callBack != null) {
                        callBack.onMessageResLoadComplete(messageList);
                    }
                }
            }
        });
    }

    /**
     * Runs only the arrive processors, without task ids or MessageItem tracking. It subscribes on
     * the calling thread and, when the list is empty, calls back immediately.
     */
    @Override
    public void syncDealMessageArrive(Conversation conversation, Map<String, Object> extMap, List<Message> messageList, IMessageResPreLoadCallBack callBack) {
        MessageLog.ftl(new MessageLog.FormatLog.Builder().type(0).module(5).point(5003).ext("arrive", "1").build());
        List<Observable<Object>> list = new ArrayList<>();
        for (IMessageResProcessor resProcessor : processorArriveList) {
            // The callback result is ignored; each processor only has to signal that it finished.
            // Errors are turned into an item so one failing processor does not fail the zip.
            list.add(PureObservable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                    resProcessor.dealMessageRes(extMap, conversation, messageList, new IMessageResCallBack() {
                        @Override
                        public void onMessageResResult(Map<String, Object> map, Conversation conversation1, List<Message> list1) {
                            emitter.onNext(extMap);
                            emitter.onComplete();
                        }
                    });

                }
            }).onErrorReturnItem(extMap));
        }

        if (list.size() > 0) {
            // The zipped value is a placeholder; only completion or the one-second timeout
            // matters, and both paths invoke the callback once.
            Observable.zip(list, new Function<Object[], Object>() {
                @Override
                public Object apply(Object[] objects) throws Exception {
                    return 1;
                }
            }).timeout(1, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onNext(Object object) {
                }

                @Override
                public void onError(Throwable e) {
                    MessageLog.e("messageUILoad", "syncDealMessageRes timeout post");
                    if (callBack != null) {
                        callBack.onMessageResLoadComplete(messageList);
                    }
                }

                @Override
                public void onComplete() {
                    MessageLog.e("messageUILoad", "syncDealMessageRes onComplete post");
                    if (callBack != null) {
                        callBack.onMessageResLoadComplete(messageList);
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.onMessageResLoadComplete(messageList);
            }
        }
    }

    /**
     * Returns null when no "avatorProcessor" is registered, and the caller then skips it. The
     * returned observable is cold: the processor runs only when the zip subscribes, on the preload
     * executor.
     */
    public Observable getAvatorObservable(final Conversation conversation, final List<Message> messageList, final Map<String, Object> newMap) {
        final IMessageResProcessor processor = mProcessorMap.get("avatorProcessor");
        if (processor == null) {
            return null;
        }
        // The processor's callback may return a different ext map, and that map is what
        // checkMessageItem searches by; the emitted value is the request's newMap.
        Observable<Object> observable = Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                final long time = System.currentTimeMillis();
                processor.dealMessageRes(newMap, conversation, messageList, new IMessageResCallBack() {
                    @Override
                    public void onMessageResResult(Map<String, Object> extMap, Conversation conversation, List<Message> messageList) {
                        MessageLog.e(TAG, "avatorProcess use time is " + (System.currentTimeMillis() - time) + conversation);
                        // Increments the matching item's count, while completion still depends on
                        // emitter.onComplete below.
                        checkMessageItem(conversation, extMap, messageList);
                        emitter.onNext(newMap);
                        emitter.onComplete();
                    }
                });
            }
        }).onErrorReturnItem(newMap).subscribeOn(Schedulers.from(MessagePreLoadScheduler.getExecutorService()));
        // onErrorReturnItem turns a processor exception into a normal emission, so the zip waits
        // for the other sources instead of failing early.
        return observable;
    }

    /**
     * Untracked variant with no callback: every processor is started fire-and-forget on the
     * preload scheduler, and nothing is recorded in messageItemMap.
     */
    @Override
    public void dealMessageRes(final Conversation conversation, final Map<String, Object> extMap, final List<Message> messageList) {
        if (messageList == null || messageList.size() == 0) {
            return;
        }

        MessagePreLoadScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                boolean isMulti = false;
                Map<Integer, List<Message>> mMessageTypeList = getMessageTypeList(messageList);
                // count starts at 1 and grows by one per non-empty type group, so isMulti is true
                // exactly when at least one registered type appears. For example, a single group
                // of type 101 gives count 2.
                int count = 1;
                for (Map.Entry<Integer, List<Message>> entry : mMessageTypeList.entrySet()) {
                    if (entry.getValue() != null && entry.getValue().size() > 0) {
                        count++;
                    }
                }

                if (count > 1) {
                    isMulti = true;
                }
                Map<String, Object> newMap = new HashMap<>();
                newMap.put("dataSource", ValueUtil.getString(extMap, "dataSource"));
                // Reads the counter without advancing it, so this task id is not reserved.
                newMap.put("taskId", mIndex.longValue());
                // Runs the avatar processor on every call, regardless of isMulti.
                startDealMessageAvatars(conversation, newMap, messageList);
                startDealAllMessageProcessor(conversation, newMap, messageList);
                if (isMulti) {
                    startDealMessageRes(conversation, newMap, mMessageTypeList);
                }
            }
        });

    }

    /**
     * Reads the Orange switch only on the first call; later calls return the cached flag. A value
     * other than "1" means downgrade, and the default "1" means preloading stays on.
     */
    @Override
    public boolean isDowngrade() {
        // getAndSet makes sure only the first caller reaches the config lookup.
        if (isRequest.getAndSet(true)) {
            return isDowngrade.get();
        }
        if ("1".equals(OrangeConfig.getInstance().getConfig(ORANGE_CONFIG_BUSINESS, ORANGE_CONFIG_KEY_PRE_LOAD_MESSAGE_RES, "1"))) {
            MessageLog.e(TAG, "preload message  res isDowngrade false");
            isDowngrade.set(false);
        } else {
            MessageLog.e(TAG, "preload message  res isDowngrade true");
            isDowngrade.set(true);
        }
        return isDowngrade.get();
    }

    /**
     * Lets processors use the manager itself as their callback; it only counts progress on the
     * matching item and does not post.
     */
    @Override
    public void onMessageResResult(Map<String, Object> extMap, final Conversation conversation, final List<Message> messageList) {
        MessageLog.e("messageUILoad", "onMessageResResult ");
        checkMessageItem(conversation, extMap, messageList);
    }


    /**
     * Messages whose type text is not in processorTypeList are left out. Order within each group
     * follows the input list, and the caller must not pass null.
     */
    public Map<Integer, List<Message>> getMessageTypeList(final List<Message> messageList) {
        Map<Integer, List<Message>> mMessageTypeList = new HashMap<>();
        for (final Message message : messageList) {
            if (processorTypeList.contains(message.getMsgType() + "")) {
                List<Message> tMessageList = mMessageTypeList.get(message.getMsgType());
                if (tMessageList == null) {
                    tMessageList = new ArrayList<>();
                    mMessageTypeList.put(message.getMsgType(), tMessageList);
                }
                tMessageList.add(message);
            }
        }
        return mMessageTypeList;
    }

    /**
     * Fire-and-forget avatar run with a null callback, so the processor must accept a null
     * callback.
     */
    public void startDealMessageAvatars(final Conversation conversation, final Map<String, Object> newMap, final List<Message> messageList) {
        MessagePreLoadScheduler.doAsyncRun(new BaseRunnable() {
            @Override
            public void execute() {
                MessageLog.e("BaseRunnable", "startDealMessageAvatars");
                IMessageResProcessor processor = mProcessorMap.get("avatorProcessor");
                if (processor != null) {
                    processor.dealMessageRes(newMap, conversation, messageList, null);
                }
            }
        });
    }

    /**
     * One scheduler task per type group that has a processor; groups whose processor was removed
     * in the meantime are skipped.
     */
    public void startDealMessageRes(final Conversation conversation, final Map<String, Object> newMap, final Map<Integer, List<Message>> mMessageTypeList) {
        MessageLog.e("messageUILoad", "startDealMessageRes");
        for (final Map.Entry<Integer, List<Message>> entry : mMessageTypeList.entrySet()) {
            final IMessageResProcessor resProcessor = mProcessorMap.get(entry.getKey() + "");
            if (resProcessor != null) {
                MessagePreLoadScheduler.doAsyncRun(new BaseRunnable() {
                    @Override
                    public void execute() {
                        resProcessor.dealMessageRes(newMap, conversation, entry.getValue(), null);
                    }
                });
            }
        }
    }

    /**
     * Returns an empty list for a null or empty map. Otherwise it returns one cold observable per
     * group whose type has a processor, and each observable completes when that processor calls
     * back.
     */
    public List<Observable<Void>> getMessageTypeObservables(final Conversation conversation, final Map<String, Object> newMap, final Map<Integer, List<Message>> mMessageTypeList) {
        List<Observable<Void>> list = new ArrayList<>();
        if (mMessageTypeList == null || mMessageTypeList.isEmpty()) {
            return list;
        }
        for (final Map.Entry<Integer, List<Message>> entry : mMessageTypeList.entrySet()) {
            final IMessageResProcessor resProcessor = mProcessorMap.get(entry.getKey() + "");
            if (resProcessor == null) {
                continue;
            }
            Observable observable = Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(final ObservableEmitter<Object> emitter) throws Exception {
                    final long time = System.currentTimeMillis();
                    // Always true here because null processors were skipped above; the processor
                    // runs when the zip subscribes.
                    if (resProcessor != null) {
                        resProcessor.dealMessageRes(newMap, conversation, entry.getValue(), new IMessageResCallBack() {
                            @Override
                            public void onMessageResResult(Map<String, Object> extMap, Conversation conversation, List<Message> messageList) {
                                long usetime = System.currentTimeMillis() - time;
                                MessageLog.e(TAG, entry.getKey() + "_Process use time is " + usetime + conversation);
                                // The callback's extMap must still carry the request's "taskId",
                                // otherwise no MessageItem is matched.
                                checkMessageItem(conversation, extMap, messageList);
                                emitter.onNext(extMap);
                                emitter.onComplete();
                            }
                        });
                    }
                }
            }).onErrorReturnItem(newMap).subscribeOn(Schedulers.from(MessagePreLoadScheduler.getExecutorService()));
            list.add(observable);
        }
        return list;
    }

    /**
     * Synchronized on the manager so that it does not run at the same time as list changes in
     * syncDealMessageRes and postMessage. Returns the first item whose id equals the map's
     * "taskId" after incrementing its count, or null when none matches.
     */
    public synchronized MessageItem checkMessageItem(Conversation conversation, Map<String, Object> extMap, List<Message> messageList) {
        MessageItem messageItem1 = null;
        List<MessageItem> messageItems = messageItemMap.get(conversation);
        if (messageItems != null) {
            for (MessageItem messageItem : messageItems) {
                if (messageItem.getId() == ValueUtil.getInteger(extMap, "taskId")) {
                    messageItem.addCurrentCount();
                    messageItem1 = messageItem;
                    break;
                }
            }
        }
        return messageItem1;
    }

    /**
     * Can be reached from both onError and onComplete of the zip; the status flag lets only the
     * first call deliver the callback.
     */
    public void postMessage(Conversation conversation, MessageItem messageItem) {
        if (messageItem.getStatus()) {
            MessageLog.e("messageUILoad", "postMessage is complete not post");
            return;
        }
        messageItem.setStatus(true);
        // In debug builds a missing callback throws right away; in release it is skipped and the
        // item is still removed.
        if (messageItem.getCallBack() != null) {
            messageItem.getCallBack().onMessageResLoadComplete(messageItem.getMessageList());
        } else if (Env.isDebug()) {
            throw new NullPointerException(conversation + " IMessageResPreLoadCallBack is null");
        }
        // Removes the finished item and drops the conversation key once it has no pending items,
        // so the map does not grow with every conversation seen.
        synchronized (this) {
            List<MessageItem> messageItems = messageItemMap.get(conversation);
            if (messageItems != null) {
                messageItems.remove(messageItem);
                if (messageItems.size() == 0) {
                    messageItemMap.remove(conversation);
                }
            }
        }
    }


    /**
     * A null processor is ignored. A repeated type replaces the earlier processor, while the type
     * key is listed only once.
     */
    public void putProcessor(IMessageResProcessor processor, String type) {
        if (processor == null) {
            return;
        }
        mProcessorMap.put(type, processor);
        if (!processorTypeList.contains(type)) {
            processorTypeList.add(type);
        }
    }

    /**
     * Registers an untyped processor that is not used for arrivals.
     */
    public void putProcessor(IMessageResProcessor processor) {
        putProcessor(processor, false);
    }

    /**
     * Duplicates are checked by list contains, so registering the same instance twice keeps a
     * single entry in each list.
     */
    public void putProcessor(IMessageResProcessor processor, boolean isArrive) {
        if (processor == null) {
            return;
        }

        if (!processorNoTypeList.contains(processor)) {
            processorNoTypeList.add(processor);
        }

        if (isArrive && !processorArriveList.contains(processor)) {
            processorArriveList.add(processor);
        }
    }

    /**
     * Starts one scheduler task per untyped processor with a null callback; the
     * CopyOnWriteArrayList lets registration happen while this loop runs.
     */
    public void startDealAllMessageProcessor(final Conversation conversation, final Map<String, Object> newMap, final List<Message> messageList) {
        for (final IMessageResProcessor processor : processorNoTypeList) {
            MessagePreLoadScheduler.doAsyncRun(new BaseRunnable() {
                @Override
                public void execute() {
                    processor.dealMessageRes(newMap, conversation, messageList, null);
                }
            });
        }
    }

    /**
     * Clears the typed registrations and the untyped list; processorArriveList and pending
     * messageItemMap entries are left as they are.
     */
    public void clearProcessor() {
        processorTypeList.clear();
        mProcessorMap.clear();
        processorNoTypeList.clear();
    }
}
