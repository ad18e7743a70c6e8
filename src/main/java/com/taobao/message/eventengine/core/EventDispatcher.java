/*
 * Buffers client events per event name and uploads them in batches once a time or count threshold
 * is crossed, with all dispatch work running on one shared single-thread executor. publish pushes
 * each event into a serialized subject, and each subscribe call attaches a pipeline that keeps
 * events of one name and hands them to action on that executor. action can persist the events to
 * the repository, appends them to the in-memory buffer, and at a threshold builds an upload list,
 * merging events by a configured ext key. A successful upload removes the uploaded snapshot from
 * the buffer and, for stable strategies, from the repository. Every subscription and upload is
 * held in one CompositeDisposable that shotdown disposes.
 */
package com.taobao.message.eventengine.core;

import com.alibaba.fastjson.JSON;
import com.taobao.message.eventengine.event.EventRepository;
import com.taobao.message.eventengine.event.EventRepositoryImpl;
import com.taobao.message.eventengine.report.UploadManager;
import com.taobao.message.kit.apmmonitor.toolbox.RandomUtil;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.threadpool.SaturativeExecutor;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.TimeStamp;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 *
 * 事件上报算法:
 * 初始化：
 * 1 使用一个SaturativeExecutor 的单线程任务队列，内部用一个PublishSubject 。
 *
 * 事件发布逻辑：
 * 2 通过publish 发布事件 。
 *
 *订阅事件逻辑：
 * 3 上层接入时候，
 *   1) 按事件名和strategy 订阅事件，并filter出需要的事件
 *   2) 执行accept 逻辑
 *
 * accept回调逻辑：
 * 操作1： 查内存buffer 取出的队列，或新建队列，并把积累的事件 merge 到内存队列
 * 操作2：查看是否超过时间，或缓存大小，
 *     1) 如果超过，按mergeTopicKey 聚合后上传
 *     2) 上传成功后，内存队列及本地存储 减去相应数据
 *
 *
 */
public class EventDispatcher {
    private static final String TAG = "EventDispatcher";
    /**
     * Queue size of the shared dispatch executor; when it is full, the handler below drops the
     * oldest queued task.
     */
    private static final int QUEUE_CAPACITY = 4096;
    private String mIdentifier;
    /**
     * toSerialized lets publish be called from several threads without overlapping onNext calls.
     */
    private Subject<Object> mPublish;
    private CompositeDisposable mCompositeDisposable;
    public EventRepository mEventRepository;
    /**
     * Keyed by event name. action and the upload success handler both change it, and both run on
     * the dispatch thread when reached through subscribe.
     */
    public Map<String, List<ClientEvent>> mBuffer;
    private UploadManager mUploadManager;

    public EventDispatcher(String identifer) {
        mPublish = PublishSubject.create().toSerialized();
        mCompositeDisposable = new CompositeDisposable();
        this.mIdentifier = identifer;
        mEventRepository = new EventRepositoryImpl(mIdentifier);
        mBuffer = new HashMap<>();
        mDispatcherHistory = new DispatcherHistory();
        mUploadManager = new UploadManager(mIdentifier);

    }

    /**
     * 以ClientEvent为最小颗粒单元发布事件
     */
    public void publish(final ClientEvent events) {
        // A PublishSubject does not replay, so an event published before any subscribe for its
        // name reaches no pipeline and is not buffered.
        mPublish.onNext(events);
    }

    public void subscribe(final String eventName, final Strategy strategy) {
        // Each matching event is moved to the dispatch thread and wrapped as a one-element list,
        // so action sees one event per call.
        mCompositeDisposable.add(mPublish.observeOn(Schedulers.from(mDispatchExecutor)).ofType(ClientEvent.class)
                .filter(new Predicate<ClientEvent>() {
                    @Override
                    public boolean test(ClientEvent clientEvent) throws Exception {
                        return TextUtils.equals(eventName, clientEvent.getEventName());
                    }
                })
                .map(new Function<ClientEvent, List<ClientEvent>>() {
                    @Override
                    public List<ClientEvent> apply(ClientEvent clientEvent) throws Exception {
                        return Collections.singletonList(clientEvent);
                    }
                })
                .subscribe(new Consumer<List<ClientEvent>>() {
                @Override
                public void accept(List<ClientEvent> points) throws Exception {
                    action(eventName, strategy, points);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MessageLog.e(TAG, throwable.toString());
                }
            }, new Action() {
                @Override
                public void run() throws Exception {
                    MessageLog.e(TAG, "completed");
                }
            }));
        // The config value defaults to "1", so unless it is set otherwise, a timer fires once,
        // 6000 ms plus a random amount from RandomUtil after subscribing.
        if("1".equals(ConfigCenterManager.getContainerConfig("engineUploadCold", "1"))) {
            mCompositeDisposable.add(Observable.timer(6000 + RandomUtil.getRandomNumberInRange(6000), TimeUnit.MILLISECONDS, Schedulers.from(mDispatchExecutor)).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    // An empty list adds nothing, so this call only seeds the buffer if needed and
                    // checks the thresholds against events already held.
                    action(eventName, strategy, new ArrayList<ClientEvent>());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    MessageLog.e(TAG, "error|" + eventName + "|" + throwable.toString());
                }
            }));
        }
    }

    /**
     * Last dispatch time per event name; zero is read as "never dispatched".
     */
    private DispatcherHistory mDispatcherHistory;

    public void action(String eventName, Strategy strategy, List<ClientEvent> events) {
        if(Env.isDebug()) {
            MessageLog.d(TAG, "AcionEvent|", eventName, "|", events.size(), "|",  JSON.toJSONString(events), "|",  JSON.toJSONString(strategy));
        } else {
            MessageLog.e(TAG, "AcionEvent|", eventName, "|", events.size(), "|",  JSON.toJSONString(strategy));
        }
        // Saving happens before buffering so that a first-time seed from the repository already
        // contains these events.
        if(strategy.stable) {
            if(mEventRepository != null)
                mEventRepository.save(events);
        }
        /**
         * Buffer Cache logic
         */
        List<ClientEvent> bufferList;
        // The first call for a name seeds the buffer from the repository's sorted events, which
        // already hold the given events when stable; otherwise the given events are appended.
        if(!mBuffer.containsKey(eventName)) {
            // getSortedEvent takes no event name, so the seed is whatever this identifier's
            // repository returns.
            bufferList = mEventRepository.getSortedEvent();
            if(bufferList == null) bufferList = new ArrayList<>();
            if(!strategy.stable) bufferList.addAll(events);
            mBuffer.put(eventName, bufferList);
        } else {
            bufferList = mBuffer.get(eventName);
            bufferList.addAll(events);
        }
        long preTime = mDispatcherHistory.getDispatchTime(eventName);
        long current = TimeStamp.getCurrentTimeStamp();
        // The first action for a name only records the time and never uploads, even when the
        // seeded buffer already exceeds bufferCount; the upload waits for the next call.
        if(preTime == 0) {
            mDispatcherHistory.saveDispatchTime(eventName, current);
        } else {
            // With the default bufferTime of 0, any call after the first one passes the time test.
            // Example: bufferTime 5000, a last dispatch at 10000 and now 14000, with 30 events and
            // bufferCount 100, means no upload.
            if(current - preTime >= strategy.bufferTime || bufferList.size() >= strategy.bufferCount) {
                if(Env.isDebug()) {
                    MessageLog.d(TAG, "Upload|", eventName, "|", bufferList.size(), "|",  JSON.toJSONString(bufferList));
                } else {
                    MessageLog.e(TAG, "Upload|", eventName, "|", events.size());
                }
                // The time is saved before the upload, so a failed upload is only retried at the
                // next threshold crossing.
                mDispatcherHistory.saveDispatchTime(eventName, current);
                // finalList is a snapshot of the list that mBuffer holds, so later appends stay
                // buffered and only the snapshot's events are removed by equality on success.
                // bufferList is rebuilt as a fresh upload list.
                final List<ClientEvent> finalList = new ArrayList<>(bufferList);
                bufferList = new ArrayList<>();
                if(strategy.mergeTopicKey != null) { // 按mergeTopicKey聚合，同一取值只保留最新的事件
                   Map<Object, ClientEvent> map = new HashMap<>();
                    for(ClientEvent mes : finalList) {
                        // Events with no ext map, or without the merge key, go into the upload
                        // list unmerged.
                        if(mes.getExt() != null && mes.getExt().containsKey(strategy.mergeTopicKey)) {
                            Object value = mes.getExt().get(strategy.mergeTopicKey);
                            ClientEvent last = map.get(value);
                            if(last != null) {
                                // An event replaces the stored one unless it is strictly older.
                                // Example: times 100 then 90 keep 100, while times 100 then 100
                                // keep the later event in list order.
                                if(!(mes.getEventTime() < last.getEventTime())) {
                                    map.put(value, mes);
                                }
                            } else {
                                map.put(value, mes);
                            }
                        } else {
                            bufferList.add(mes);
                        }
                    }
                    // Merged events are appended after the unmerged ones, in HashMap order, which
                    // is unspecified.
                    bufferList.addAll(map.values());
                } else {
                    bufferList.addAll(finalList);
                }
                if(Env.isDebug()) {
                    MessageLog.d(TAG, "Upload|", eventName, "|", bufferList.size(), "|", JSON.toJSONString(bufferList));
                } else {
                    MessageLog.e(TAG, "Upload|", eventName, "|", bufferList.size());
                }
                if(bufferList.isEmpty()) return; //保底逻辑处理
                // If the upload finishes synchronously, doFinally runs before subscribe returns
                // and swaps the reference to a disposed marker. The compareAndSet then fails, so a
                // finished upload is never added to the composite. Otherwise the upload is added
                // here and removed in doFinally.
                final AtomicReference<Disposable> uploadRef = new AtomicReference<>();
                Disposable uploadDisposable = mUploadManager.upload(bufferList).observeOn(Schedulers.from(mDispatchExecutor)).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        Disposable self = uploadRef.getAndSet(Disposables.disposed());
                        if(self != null) mCompositeDisposable.remove(self);
                    }
                }).subscribe(new Consumer<List<ClientEvent>>() {
                    @Override
                    public void accept(List<ClientEvent> events) {
                        if(Env.isDebug()) {
                            MessageLog.d(TAG, "UploadSuccess|", eventName, "|", events.size(), "|", JSON.toJSONString(events));
                        } else {
                            MessageLog.e(TAG, "UploadSuccess|", eventName, "|", events.size());
                        }
                        // Removal depends only on the returned list being non-empty. What is
                        // removed is finalList, not the returned events.
                        if(!events.isEmpty()) {
                            List<ClientEvent> pre = mBuffer.get(eventName);
                            if(pre != null) {
                                // finalList is the snapshot taken before merging, so events
                                // dropped by the merge are cleared too. removeAll matches by
                                // equals, which can also remove equal events appended after the
                                // snapshot.
                                pre.removeAll(finalList);
                            }
                            if(strategy.stable) {
                                // Only stable strategies wrote to the repository in action, so
                                // only they delete from it here.
                                mEventRepository.remove(finalList);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On failure, the buffer and the repository keep the events for the next
                        // threshold crossing.
                        MessageLog.e(TAG, "UploadError|" + throwable.toString());
                    }
                });
                if(uploadRef.compareAndSet(null, uploadDisposable)) {
                    mCompositeDisposable.add(uploadDisposable);
                }
            }
        }
    }

    public void shotdown() {
        // A disposed CompositeDisposable disposes anything added to it later, so a subscribe or
        // upload started after this stays inactive.
        mCompositeDisposable.dispose();
    }


    /**
     * 缓存实体策略数据自定义
     * stable 是否将事件持久化到本地事件仓库
     * mergeTopicKey 聚合上报的键
     */
    public final static  class Strategy {
        /**
         * Compared with the difference of TimeStamp.getCurrentTimeStamp values; 0 makes every call
         * after the first one upload.
         */
        public long bufferTime = 0;
        /**
         * An upload is triggered once the buffer holds at least this many events, checked from the
         * second action call onward.
         */
        public long bufferCount = 100;
        public boolean stable = false;
        public String mergeTopicKey = null;
    }

    /**
     * 使用SaturativeExecutor来控制自定义线程池,
     */
    private static SaturativeExecutor mDispatchExecutor = new SaturativeExecutor(1, 1, QUEUE_CAPACITY);
    static {
        mDispatchExecutor.setThreadFactory(new ThreadFactory() {
            private final AtomicInteger mCount = new AtomicInteger(1);
            @Override
            public Thread newThread(Runnable r) {
                String threadName = "MessageEvent-" + mCount.getAndIncrement();
                Thread mThread = new Thread(r, threadName);
                MessageLog.d(TAG, "Spawning ", threadName);
                return mThread;
            }
        });
        // Instead of throwing, a full queue discards its oldest pending task to admit the new one
        // and logs the drop.
        mDispatchExecutor.setRejectedExecutionHandler(new ThreadPoolExecutor.DiscardOldestPolicy() {
            @Override
            public void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
                super.rejectedExecution(r, e);
                MessageLog.e(TAG, "rejectedExecution task");
            }
        });
        // The idle worker may exit and is later replaced by the factory, whose counter gives the
        // replacement the next thread number.
        mDispatchExecutor.allowCoreThreadTimeOut(true);
    }

    public void dispatchNow() {

    }
}
