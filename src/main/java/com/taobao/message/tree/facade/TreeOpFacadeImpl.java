/*
 * Exposes tree operations (init, release, refresh, fetch, list, add, remove, change and custom
 * tasks) as RxJava pipelines. Each request is wrapped in a Task and DataPackage, then passed
 * through a lock stage, one or more transformers, error recovery and an unlock stage. Mutating
 * work is subscribed on a shared write executor and reads on a shared read executor, and both
 * pools and the read-write lock are static, so every instance shares them. Most failures are
 * logged and turned into false, an empty list or an empty stream rather than an error. A static
 * counter of in-flight writes lets hasWriteTask report pending writes together with the write
 * queue.
 */
package com.taobao.message.tree.facade;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.UserConfigManger;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.linkmonitor.moudle.MonitorErrorInfo;
import com.taobao.message.kit.threadpool.SaturativeExecutor;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.MessageMonitor;
import com.taobao.message.kit.util.MsgMonitor;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleEntry;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.NodeAdapter;
import com.taobao.message.tree.core.NodeAdapterManager;
import com.taobao.message.tree.core.NodeIdAllocator;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.event.TreeEventManager;
import com.taobao.message.tree.task.AddNodeData;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.ChangeNodeData;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.InitData;
import com.taobao.message.tree.task.ListBySQLData;
import com.taobao.message.tree.task.ListData;
import com.taobao.message.tree.task.RefreshTreeData;
import com.taobao.message.tree.task.RemoveNodeData;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.TreeDataTemplate;
import com.taobao.message.tree.task.exception.NotFindNodeException;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.task.transformer.AddNodeTransformer;
import com.taobao.message.tree.task.transformer.ChangeNodeTransformer;
import com.taobao.message.tree.task.transformer.CheckNodeExistTransformer;
import com.taobao.message.tree.task.transformer.FilterHideNodeTransformer;
import com.taobao.message.tree.task.transformer.ListAllTransformer;
import com.taobao.message.tree.task.transformer.ListBySQLTransformer;
import com.taobao.message.tree.task.transformer.ListTransformer;
import com.taobao.message.tree.task.transformer.ListViewMapBuildTransformer;
import com.taobao.message.tree.task.transformer.LockTransfomerSet;
import com.taobao.message.tree.task.transformer.RemoveNodeTransformer;
import com.taobao.message.tree.task.transformer.SortNodeTransformer;
import com.taobao.message.tree.task.transformer.TreeEventPostTransformer;
import com.taobao.message.tree.task.transformer.TreeInitTransformer;
import com.taobao.message.tree.task.transformer.TreeRefreshTransformer;
import com.taobao.message.tree.task.transformer.TreeReleaseTransformer;
import com.taobao.message.tree.task.transformer.UnpackTransformer;
import com.taobao.message.tree.task.transformer.model.NodeChanged;
import com.taobao.message.tree.util.ContentNodeUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Per-instance state is only mIdentifier, the delayed-init callback and mInitFlag. The identifier
 * picks which TreeManager, NodeAdapterManager, NodeIdAllocator and TreeEventManager ModuleManager
 * returns for every operation.
 */
public class TreeOpFacadeImpl implements TreeOpFacadeInterface {
    private static final String TAG = "TreeOpFacadeImpl";
    /**
     * One shared limit, passed as the third argument to both the write and the read executor
     * below.
     */
    private static final int QUEUE_CAPACITY = 4096;

    public String mIdentifier;

    /**
     * 设置延迟初始化的回调
     */
    public DelayInitCallback mDelayInitCallback;

    /**
     * Set inside initTree's pipeline after the delayed-init callback has run; once true, later
     * initTree calls on this instance skip the callback.
     */
    public boolean mInitFlag = false;

    /**
     * One static lock covers every tree of every instance. initTree and releaseTree go through its
     * write-lock transformers; refresh, fetch, the list methods, add, remove and change go through
     * its read-lock transformers.
     */
    private static ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Static write pool: every write path in this class subscribes on it through Schedulers.from,
     * and hasWriteTask inspects its queue.
     */
    private static SaturativeExecutor mWriteExecutor = new SaturativeExecutor(1, 1, QUEUE_CAPACITY);
    /**
     * Static read pool used only by fetch, list, listBySQL and listAll.
     */
    private static SaturativeExecutor mReadExecutor = new SaturativeExecutor(4, 7, QUEUE_CAPACITY);

    /**
     * 正在执行的写任务数
     */
    public static AtomicInteger mWriteTaskCount = new AtomicInteger(0);

    /**
     * The executors are static, so each new instance replaces the thread factory and rejection
     * handler on both shared pools. Threads created afterwards are named from a fresh counter that
     * starts at 1, so a name such as MessageTree-W-1 can appear again after a second instance is
     * built.
     */
    public TreeOpFacadeImpl(String identifier) {
        mIdentifier = identifier;
        // 设置写线程池，最多存放 4096 个任务
        mWriteExecutor.setThreadFactory(new ThreadFactory() {
            // Numbers the threads this factory spawns: getAndIncrement yields 1, 2, 3 and so on.
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(Runnable runnable) {
                String name = "MessageTree-W-" + mCount.getAndIncrement();
                Thread thread = new Thread(runnable, name);
                MessageLog.d(TAG, "Spawning ", name);
                return thread;
            }
        });
        // When a write task is rejected, the handler evicts the oldest queued write task and
        // retries the new one, so the caller gets no exception, but the evicted task's pipeline
        // never runs.
        mWriteExecutor.setRejectedExecutionHandler(new TreeOpFacadeImpl$2(this));
        // Lets idle core threads expire too, so the pool can shrink to no threads between bursts
        // of writes.
        mWriteExecutor.allowCoreThreadTimeOut(true);

        //读线程池
        mReadExecutor.setThreadFactory(new ThreadFactory() {
            // Same naming scheme as the write factory, with an R marker and its own counter
            // starting at 1.
            private final AtomicInteger mCount = new AtomicInteger(1);

            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                String name = "MessageTree-R-" + mCount.getAndIncrement();
                Thread thread = new Thread(runnable, name);
                MessageLog.d(TAG, "Spawning ", name);
                return thread;
            }
        });
        // The read pool gets the same evict-oldest-and-log handling on rejection as the write
        // pool.
        mReadExecutor.setRejectedExecutionHandler(new TreeOpFacadeImpl$4(this));
        mReadExecutor.allowCoreThreadTimeOut(true);
    }

    @Override
    public void setDelayInitCallback(DelayInitCallback delayInitCallback) {
        this.mDelayInitCallback = delayInitCallback;
    }

    /**
     * 是否存在写任务
     */
    @Override
    public boolean hasWriteTask() {
        // True while the static write counter is above zero or the write queue holds tasks. For
        // example, a count of 0 with 2 queued tasks gives true. The counter rises when a write
        // method is called, so it also covers work not yet subscribed. Any exception while reading
        // the counter or the queue yields false.
        try {
            return mWriteTaskCount.get() > 0 || mWriteExecutor.getQueue().size() > 0;
        } catch (Exception e) {
            MessageLog.e(TAG, e.toString());
            return false;
        }
    }

    @Override
    public Observable<Boolean> initTree(final String treeId) {
        // start is captured at call time, so processTime below also covers waiting in the write
        // queue and for the lock. Called at 1000 ms and emitting at 1250 ms gives 250.0.
        final long start = System.currentTimeMillis();
        MessageLog.e(TAG, "call initTree");
        // Raised when the method is called and lowered only in the final map, once the single
        // Boolean arrives. The returned Observable has to be subscribed for hasWriteTask to fall
        // back.
        mWriteTaskCount.incrementAndGet();

        InitData initData = new InitData(treeId);
        // Task code 1 is also used by refreshTreeWithDynamicData; release uses 2.
        final Task<InitData> task = new Task<>(1, initData);
        final DataPackage<InitData> dataPackage = new DataPackage<>(null, task, null, initData);
        // The flag is read once, while the Observable is built, so changing it later does not move
        // the lock stage of an Observable already returned.
        boolean hasBlock = ModuleEntry.getInitBlock();
        Observable<DataPackage<InitData>> result = Observable.just(dataPackage);
        // the write lock is taken before the delayed init callback when blocking, after it otherwise
        if (hasBlock) {
            result = result.compose(new LockTransfomerSet.LockWriteTransformer<>(lock));
        }
        // Invokes the delayed-init callback only while mInitFlag is false, then sets it. A null
        // callback still sets the flag, so a callback registered afterwards is never invoked by
        // this instance.
        result = result.map(new Function<DataPackage<InitData>, DataPackage<InitData>>() {
            @Override
            public DataPackage<InitData> apply(DataPackage<InitData> dataPackage) throws Exception {
                if (!mInitFlag) {
                    if (mDelayInitCallback != null) {
                        mDelayInitCallback.onInit();
                    }
                    mInitFlag = true;
                }
                return dataPackage;
            }
        });
        if (!hasBlock) {
            result = result.compose(new LockTransfomerSet.LockWriteTransformer<>(lock));
        }
        // TreeInitTransformer turns the package into a Boolean; anything it throws is handled by
        // onErrorReturn just below.
        Observable<Boolean> tempObserable = result.compose(new TreeInitTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, Boolean>() {
                    @Override
                    public Boolean apply(Throwable throwable) throws Exception {
                        // The failure goes to the link monitor only when a UserConfigManger exists
                        // for this identifier; otherwise that report is skipped and the local
                        // logging and metrics below still run.
                        UserConfigManger instance = UserConfigManger.getInstance(mIdentifier);
                        if (null != instance) {
                            instance.getLinkMonitorProvider().monitorError(new MonitorErrorInfo(throwable.getMessage(),
                                            "-3006", "tree init", "", null), "imConversation");
                        }
                        MessageLog.e(TAG, MessageLog.getStackTrace(throwable));
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // The full stack trace is stored JSON-encoded as a string in the RT
                        // error's ext params, and is also sent raw with the initFailDetail count.
                        final String stackTrace = Log.getStackTraceString(throwable);
                        MsgRTExceptionInfo info = new MsgRTExceptionInfo();
                        info.setTraceId("MessageTree:initFailDetail");
                        info.setmErrCode(MsgErrorCode.MSG_ERR_TREE_INIT);
                        info.setmExtParams(new HashMap<String, String>(1) {
                            {
                                put("stackTrace", JSON.toJSONString(stackTrace));
                            }
                        });
                        MessageMonitor.submitRTError(info);
                        MsgMonitor.commitCount("MessageTree", "initFailDetail", stackTrace, 1.0);
                        // Returning false instead of propagating means UnlockWriteTransformer and
                        // the stats map receive an item rather than an error signal.
                        return false;
                    }
                })
                .compose(
                        new LockTransfomerSet.UnlockWriteTransformer<>(lock)).map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean result) throws Exception {
                        // Each emitted result commits one initStat record: stat "1" with
                        // successCount 1.0 and failCount 0.0 on true, and stat "0" with the two
                        // counts swapped on false.
                        MessageLog.e(TAG, "initTree onNext: " + result);
                        Map<String, String> dimensionMap = new HashMap<String, String>(1);
                        dimensionMap.put("stat", result ? "1" : "0");
                        Map<String, Double> measureMap = new HashMap<String, Double>(4);
                        if (result) {
                            measureMap.put("successCount", 1.0);
                            measureMap.put("failCount", 0.0);
                        } else {
                            measureMap.put("successCount", 0.0);
                            measureMap.put("failCount", 1.0);
                        }
                        measureMap.put("processTime", (double) (System.currentTimeMillis() - start));
                        MsgMonitor.commitStat("MessageTree", "initStat", dimensionMap, measureMap);
                        // The decrement sits after unlock and stats, so hasWriteTask stays true
                        // until the whole init has finished.
                        mWriteTaskCount.decrementAndGet();
                        return result;
                    }
                });
        // Nothing runs until subscription, and subscription then happens on the write executor.
        return tempObserable.subscribeOn(Schedulers.from(mWriteExecutor));
    }


    @Override
    public Observable<Boolean> releaseTree(final String treeId) {
        MessageLog.e(TAG, "call releaseTree");
        InitData initData = new InitData(treeId);
        // Runs TreeReleaseTransformer between the write-lock and unlock stages, with task code 2,
        // and any error becomes false before unlocking. It does not touch the write counter, so
        // hasWriteTask sees a release only while it waits in the write queue.
        return Observable.just(new DataPackage<>(null, new Task<>(2, initData), null, initData))
                .compose(new LockTransfomerSet.LockWriteTransformer<>(lock))
                .compose(new TreeReleaseTransformer(mIdentifier))
                .onErrorReturnItem(false)
                .compose(new LockTransfomerSet.UnlockWriteTransformer<>(lock))
                .map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean result) throws Exception {
                        MessageLog.e(TAG, "releaseTree onNext: " + result);
                        return result;
                    }
                }).subscribeOn(Schedulers.from(mWriteExecutor));
    }

    @Override
    @SuppressLint("CheckResult")
    public Observable<Boolean> refreshTreeWithDynamicData(final List<DynamicData> changedOrAddDynamicDataList) {
        // Measured from call time, so processTime includes queueing; all trees in this call share
        // this one start.
        final long start = System.currentTimeMillis();
        MessageLog.e(TAG, "call refreshTreeWithDynamicData");
        // Counted once per call, not once per tree, and lowered in doFinally, which runs after
        // completion, error or disposal of the subscribed stream.
        mWriteTaskCount.incrementAndGet();
        // defer reads the tree list at subscription time on the write executor, not at call time.
        // A null list gives an empty stream: no tree is refreshed, no stat is committed and only
        // the counter drops.
        return Observable.defer(new Callable<ObservableSource<Tree>>() {
            @Override
            public ObservableSource<Tree> call() throws Exception {
                List<Tree> treeList = ModuleManager.getInstance().get(TreeManager.class, mIdentifier).getAllTree();
                if (treeList == null) {
                    return Observable.empty();
                } else {
                    return Observable.fromIterable(treeList);
                }
            }
        })
                .map(new Function<Tree, DataPackage<RefreshTreeData>>() {
                    @Override
                    public DataPackage<RefreshTreeData> apply(Tree tree) throws Exception {
                        // Each tree gets its own RefreshTreeData with task code 1; every one is
                        // handed the same list object passed to this method.
                        RefreshTreeData refreshTreeData = new RefreshTreeData(tree.getTreeId(), null);
                        refreshTreeData.setList(changedOrAddDynamicDataList);
                        Task<RefreshTreeData> task = new Task<>(1, refreshTreeData);
                        return new DataPackage<>(null, task, null, refreshTreeData);
                    }
                })
                .compose(new LockTransfomerSet.LockReadTransformer<>(lock))
                .compose(new TreeRefreshTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, Boolean>() {
                    // onErrorReturn emits one false and then completes, so an error on one tree
                    // ends the whole stream. With trees [A, B, C] and a failure on B, C is not
                    // refreshed in this call.
                    @Override
                    public Boolean apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, MessageLog.getStackTrace(throwable));
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        final String stackTrace = Log.getStackTraceString(throwable);
                        // Refresh failures are counted under the same "initFailDetail" key as init
                        // failures.
                        MsgMonitor.commitCount("MessageTree", "initFailDetail", stackTrace, 1.0);
                        return false;
                    }
                })
                .compose(new LockTransfomerSet.UnlockReadTransformer<>(lock)).map(new Function<Boolean, Boolean>() {
                    @Override
                    public Boolean apply(Boolean result) throws Exception {
                        // Stats are committed once per emitted Boolean, so refreshing three trees
                        // without error yields three refreshStat records, each timed from the
                        // shared start.
                        MessageLog.e(TAG, "refreshTree onNext: " + result);
                        Map<String, String> dimensionMap = new HashMap<String, String>(1);
                        dimensionMap.put("stat", result ? "1" : "0");
                        Map<String, Double> measureMap = new HashMap<String, Double>(4);
                        if (result) {
                            measureMap.put("successCount", 1.0);
                            measureMap.put("failCount", 0.0);
                        } else {
                            measureMap.put("successCount", 0.0);
                            measureMap.put("failCount", 1.0);
                        }
                        measureMap.put("processTime", (double) (System.currentTimeMillis() - start));
                        MsgMonitor.commitStat("MessageTree", "refreshStat", dimensionMap, measureMap);
                        return result;
                    }
                }).doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        mWriteTaskCount.decrementAndGet();
                    }
                }).subscribeOn(Schedulers.from(mWriteExecutor));

    }

    @Override
    public Observable<ContentNode> fetch(final String treeId, final String targetNodeId) {
        MessageLog.e(TAG, "call fetch");
        // Reads one node with task code 104, on the read executor and between read-lock and unlock
        // stages.
        BaseTreeData baseTreeData = new BaseTreeData(treeId, targetNodeId);
        Task<BaseTreeData> task = new Task<>(104, baseTreeData);
        final DataPackage<BaseTreeData> dataPackage = new DataPackage<>(null, task, null, baseTreeData);
        return Observable.just(dataPackage).compose(
                new LockTransfomerSet.LockReadTransformer<>(lock)).map(
                new Function<DataPackage<BaseTreeData>, DataPackage<ContentNode>>() {
                    @Override
                    public DataPackage<ContentNode> apply
                            (DataPackage<BaseTreeData> baseTreeDataDataPackage) throws Exception {
                        // Tree and node lookups run after the lock stage; a missing tree or node
                        // throws and is caught by onErrorReturn below.
                        Tree tree = ModuleManager.getInstance().get(TreeManager.class,
                                mIdentifier).getTree(treeId);
                        if (tree == null) {
                            throw new NotFindTreeException("not find tree. treeId: " + baseTreeDataDataPackage);
                        }
                        ContentNode contentNode = tree.getNode(targetNodeId);
                        if (contentNode == null) {
                            throw new NotFindNodeException("not find node. nodeId: " + targetNodeId);
                        }
                        // The node is wrapped in a package chained to the incoming one, so the
                        // unlock stage gets the same kind of item as on the error path.
                        DataPackage<ContentNode> dataPackage = new DataPackage<ContentNode>(baseTreeDataDataPackage,
                                contentNode);
                        return dataPackage;

                    }
                }).onErrorReturn(new Function<Throwable, DataPackage<ContentNode>>() {
            @Override
            public DataPackage<ContentNode> apply(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable);
                if (Env.isDebug()) {
                    Developer.throwException(throwable);
                }
                // Recovers with a package whose payload is null, so the unlock stage still
                // receives an item instead of an error.
                return new DataPackage<ContentNode>(dataPackage, null);
            }
        }).compose(new LockTransfomerSet.UnlockReadTransformer<>(lock))
                .compose(new UnpackTransformer<ContentNode>())
                .map(new Function<ContentNode, ContentNode>() {
                    @Override
                    public ContentNode apply(ContentNode contentNode) throws Exception {
                        ContentNodeUtil.fillViewMap(contentNode, mIdentifier);  // 填充 ViewMap
                        return contentNode;
                    }
                }).map(new Function<ContentNode, ContentNode>() {
                    @Override
                    public ContentNode apply(ContentNode contentNode) throws Exception {
                        // Logs only and passes the node through unchanged.
                        MessageLog.e(TAG, "fetch onNext");
                        return contentNode;
                    }
                }).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends ContentNode>>() {
                    // Any failure after recovery, including one from unpacking or fillViewMap,
                    // ends with an empty stream. Callers then see completion without a node, never
                    // an error.
                    @Override
                    public ObservableSource<? extends ContentNode> apply(Throwable throwable) throws Exception {
                        return Observable.empty();
                    }
                }).subscribeOn(Schedulers.from(mReadExecutor));
    }

    @Override
    public Observable<List<ContentNode>> list(final String treeId, final String targetNodeId) {
        MessageLog.e(TAG, "call list");
        // Task code 100 is shared with listBySQL.
        final ListData listData = new ListData(treeId, targetNodeId);
        Task<ListData> task = new Task<>(100, listData);
        final DataPackage<ListData> dataPackage = new DataPackage<>(null, task, null, listData);
        // The lock is released right after ListTransformer. Hidden-node filtering, view-map
        // building and sorting then run outside the lock on the list already fetched.
        return Observable.just(dataPackage).compose(
                new LockTransfomerSet.LockReadTransformer<>(lock)).compose(new ListTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<ContentNode>>>() {
                    @Override
                    public DataPackage<List<ContentNode>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // An error becomes an empty list wrapped around the original package.
                        // Callers receive an empty result instead of an error, and the unlock
                        // stage still gets an item.
                        List<ContentNode> result = new ArrayList<>();
                        DataPackage<List<ContentNode>> dataPackage2 = new DataPackage<List<ContentNode>>
                                (dataPackage, result);
                        return dataPackage2;
                    }
                }).compose(new LockTransfomerSet.UnlockReadTransformer<>(lock))
                .compose(new UnpackTransformer<List<ContentNode>>())
                .compose(new FilterHideNodeTransformer())
                .compose(new ListViewMapBuildTransformer(mIdentifier))
                .compose(new SortNodeTransformer())
                .map(new Function<List<ContentNode>, List<ContentNode>>() {
                    @Override
                    public List<ContentNode> apply(List<ContentNode> contentNodeList) throws Exception {
                        // Only logs the size; the list passes through unchanged.
                        MessageLog.e(TAG, "list onNext: listSize" + contentNodeList.size());
                        return contentNodeList;
                    }
                }).subscribeOn(Schedulers.from(mReadExecutor));
    }

    @Override
    public Observable<List<ContentNode>> listBySQL(String treeId, String moduleName) {
        MessageLog.e(TAG, "call listBySQL");
        // Same pipeline as list, but the nodes come from ListBySQLTransformer for treeId and
        // moduleName, also under task code 100.
        final ListBySQLData listData = new ListBySQLData(treeId, moduleName);
        Task<ListBySQLData> task = new Task<>(100, listData);
        final DataPackage<ListBySQLData> dataPackage = new DataPackage<>(null, task, null, listData);
        return Observable.just(dataPackage).compose(
                new LockTransfomerSet.LockReadTransformer<>(lock)).compose(
                new ListBySQLTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<ContentNode>>>() {
                    @Override
                    public DataPackage<List<ContentNode>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // As in list, a failure yields an empty list so unlock and the later
                        // stages still run on an item.
                        List<ContentNode> result = new ArrayList<>();
                        DataPackage<List<ContentNode>> dataPackage2 = new DataPackage<List<ContentNode>>
                                (dataPackage, result);
                        return dataPackage2;
                    }
                }).compose(new LockTransfomerSet.UnlockReadTransformer<>(lock))
                .compose(new UnpackTransformer<List<ContentNode>>())
                .compose(new FilterHideNodeTransformer())
                .compose(new ListViewMapBuildTransformer(mIdentifier))
                .compose(new SortNodeTransformer())
                .map(new Function<List<ContentNode>, List<ContentNode>>() {
                    @Override
                    public List<ContentNode> apply(List<ContentNode> contentNodeList) throws Exception {
                        MessageLog.e(TAG, "list onNext: listSize" + contentNodeList.size());
                        return contentNodeList;
                    }
                }).subscribeOn(Schedulers.from(mReadExecutor));
    }

    @Override
    public Observable<List<ContentNode>> listAll(final String treeId) {
        MessageLog.e(TAG, "call list all");
        // Lists the whole tree, with a null target node and task code 105. Unlike list, nodes are
        // neither filtered for hidden ones nor sorted; they only get view maps.
        final ListData listData = new ListData(treeId, null);
        Task<ListData> task = new Task<>(105, listData);
        final DataPackage<ListData> dataPackage = new DataPackage<>(null, task, null, listData);
        return Observable.just(dataPackage).compose(
                new LockTransfomerSet.LockReadTransformer<>(lock)).compose(new ListAllTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<ContentNode>>>() {
                    @Override
                    public DataPackage<List<ContentNode>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // A failure yields an empty list, keeping the unlock stage fed with an
                        // item.
                        List<ContentNode> result = new ArrayList<>();
                        DataPackage<List<ContentNode>> dataPackage2 = new DataPackage<List<ContentNode>>
                                (dataPackage, result);
                        return dataPackage2;
                    }
                }).compose(new LockTransfomerSet.UnlockReadTransformer<>(lock))
                .compose(new UnpackTransformer<List<ContentNode>>())
                .compose(new ListViewMapBuildTransformer(mIdentifier))
                .map(new Function<List<ContentNode>, List<ContentNode>>() {
                    @Override
                    public List<ContentNode> apply(List<ContentNode> contentNodeList) throws Exception {
                        MessageLog.e(TAG, "list onNext: listSize" + contentNodeList.size());
                        return contentNodeList;
                    }
                }).subscribeOn(Schedulers.from(mReadExecutor));
    }

    @Override
    public void addNode(final String treeId, final ContentNode contentNode) {
        // contentNode must be non-null: it is dereferenced for this log before the counter is
        // raised.
        MessageLog.e(TAG, "call addNode: one. treeId: " + treeId + " unique:" + contentNode.getUniqueKey());
        // Lowered in the subscribe consumer at the end, which runs once for the single emitted
        // package.
        mWriteTaskCount.incrementAndGet();
        AddNodeData addNodeData = new AddNodeData(treeId, contentNode);
        Task<AddNodeData> task = new Task<>(101, addNodeData);
        final DataPackage<ContentNode> dataPackage = new DataPackage<>(null, task, null, contentNode);
        // The existence check runs before AddNodeTransformer, and TreeEventPostTransformer posts
        // the resulting NodeChanged list, all before the read-lock stage is undone.
        Observable.just(dataPackage).compose(new LockTransfomerSet.LockReadTransformer<>
                (lock)).compose(new CheckNodeExistTransformer(mIdentifier))
                .compose(new AddNodeTransformer(mIdentifier))
                .compose(new TreeEventPostTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<NodeChanged>>>() {
                    @Override
                    public DataPackage<List<NodeChanged>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable.toString());
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // Errors become an empty NodeChanged list so the unlock stage and the
                        // counter decrement still receive an item.
                        List<NodeChanged> result = new ArrayList<>();
                        DataPackage<List<NodeChanged>> dataPackage2 = new DataPackage<List<NodeChanged>>
                                (dataPackage, result);
                        return dataPackage2;
                    }
                }).compose(new LockTransfomerSet.UnlockReadTransformer<>(lock))
                .subscribeOn(Schedulers.from(mWriteExecutor))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        mWriteTaskCount.decrementAndGet();
                    }
                });
    }

    @Override
    public void notifyDynamicDataAdd(List<DynamicData> contentNodeList) {
        MessageLog.e(TAG, "call notifyDynamicDataAdd: batch");
        // Each element schedules its own per-tree adds; a null list throws here.
        for (DynamicData dynamicData : contentNodeList) {
            notifyDynamicDataAdd(dynamicData);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void notifyDynamicDataAdd(final DynamicData dynamicData) {
        MessageLog.e(TAG, "call notifyDynamicDataAdd: one, uniqueKey: " + dynamicData.getUniqueKey());
        // Every tree gets a freshly built dynamic node. The tree scan runs on the write executor
        // and each addNode queues a further write task, so a key added to two trees becomes two
        // separate add tasks.
        Observable<Tree> tObservable = allTree().flatMap(new Function<List<Tree>, ObservableSource<Tree>>() {
            @Override
            public Observable<Tree> apply(List<Tree> trees) throws Exception {
                return Observable.fromIterable(trees);
            }
        });
        tObservable.map(new Function<Tree, ContentNode>() {
            @Override
            public ContentNode apply(Tree tree) throws Exception {
                // Builds a new node for this tree without first checking whether the tree already
                // links this unique key.
                return newDynamicNode(tree, dynamicData);
            }
        }).subscribeOn(Schedulers.from(mWriteExecutor)).subscribe(new Consumer<ContentNode>() {
            @Override
            public void accept(ContentNode contentNode) throws Exception {
                // Routes the add by the attach tree id that newDynamicNode set on the node.
                addNode(contentNode.getAttachTreeId(), contentNode);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A failure while reading trees or building nodes is only logged, with the
                // throwable handed to Developer in debug builds; adds already scheduled go ahead.
                MessageLog.e(TAG, throwable.toString());
                if (Env.isDebug()) {
                    Developer.throwException(throwable);
                }
            }
        });
    }

    @Override
    public void removeNode(String treeId, List<String> nodeIdList) {
        for (String nodeId : nodeIdList) {
            removeNode(treeId, nodeId);
        }

    }

    @Override
    public void removeNode(String treeId, String nodeId) {

    }

    @Override
    public void notifyNodeRemoved(String treeId, List<String> nodeIdList) {

    }

    @Override
    public void notifyNodeRemoved(String treeId, final String contentNodeId) {
        // Removes one node by id with task code 102, then posts events. The counter, error
        // recovery and scheduling follow addNode.
        MessageLog.e(TAG, "call notifyNodeRemoved: one, nodeId: " + contentNodeId);
        mWriteTaskCount.incrementAndGet();
        RemoveNodeData removeNodeData = new RemoveNodeData(treeId, contentNodeId);
        Task<RemoveNodeData> nodeDataTask = new Task<>(102, removeNodeData);
        // Uses the three-argument DataPackage constructor, with the node id as payload.
        final DataPackage<String> dataPackage = new DataPackage<>(null, nodeDataTask, contentNodeId);
        Observable.just(dataPackage).compose(new LockTransfomerSet.LockReadTransformer<>
                (lock)).compose(new RemoveNodeTransformer(mIdentifier))
                .compose(new TreeEventPostTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<NodeChanged>>>() {
                    @Override
                    public DataPackage<List<NodeChanged>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // A failure yields an empty change list so unlock and the counter
                        // decrement still receive an item.
                        List<NodeChanged> result = new ArrayList<>();
                        DataPackage<List<NodeChanged>> dataPackage2 = new DataPackage<List<NodeChanged>>
                                (dataPackage, result);
                        return dataPackage2;
                    }
                }).compose(new LockTransfomerSet.UnlockReadTransformer<>(lock))
                .subscribeOn(Schedulers.from(mWriteExecutor))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        mWriteTaskCount.decrementAndGet();
                    }
                });
    }

    @Override
    public void notifyDynamicDataRemoved(List<String> uniqueKeyList) {
        // One call per key, each scanning every tree; a null list throws here.
        MessageLog.e(TAG, "call notifyDynamicDataRemoved: batch");
        for (String uniqueKey : uniqueKeyList) {
            notifyDynamicDataRemoved(uniqueKey);
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void notifyDynamicDataRemoved(final String uniqueKey) {
        MessageLog.e(TAG, "call notifyDynamicDataRemoved: one, uniqueKey: " + uniqueKey);
        // Looks up the node linked to uniqueKey in every tree and schedules a notifyNodeRemoved
        // for each match, so a key found in two trees yields two removal tasks.
        Observable<Tree> tObservable = allTree().flatMap(new Function<List<Tree>, ObservableSource<Tree>>() {
            @Override
            public Observable<Tree> apply(List<Tree> trees) throws Exception {
                return Observable.fromIterable(trees);
            }
        });
        tObservable.flatMap(new Function<Tree, ObservableSource<ContentNode>>() {
            @Override
            public ObservableSource<ContentNode> apply(Tree tree) throws Exception {
                ContentNode contentNode = tree.getLinkNode(uniqueKey);
                // Trees without this link node are skipped.
                if (contentNode == null || contentNode.getNodeId() == null) {
                    return Observable.empty();
                }
                // Stores the tree id on the node so the consumer below knows which tree to remove
                // it from.
                contentNode.setAttachTreeId(tree.getTreeId());
                return Observable.just(contentNode);
            }
        }).subscribeOn(Schedulers.from(mWriteExecutor)).subscribe(new Consumer<ContentNode>() {
            @Override
            public void accept(ContentNode contentNode) throws Exception {
                notifyNodeRemoved(contentNode.getAttachTreeId(), contentNode.getNodeId());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable);
                if (Env.isDebug()) {
                    Developer.throwException(throwable);
                }
            }
        });
    }

    @Override
    public void notifyNodeChanged(String treeId,List<String> nodeIdList, List<Object> newDataList) {
        MessageLog.e(TAG, "call notifyNodeChanged: batch");
        // Pairs ids and data by index: ids [a, b] with data [x, y] give changes (a, x) and (b, y).
        // A null list, or a size mismatch such as 2 ids and 3 values, changes nothing and reports
        // nothing.
        if (nodeIdList == null || newDataList == null) {
            return;
        } else if (nodeIdList.size() != newDataList.size()) {
            return;
        } else {
            for (int i = 0; i < nodeIdList.size(); i++) {
                notifyNodeChanged(treeId,nodeIdList.get(i), newDataList.get(i));
            }
        }
    }

    @Override
    public void notifyNodeChanged(String treeId,final String contentNodeId, Object dataObject) {
        MessageLog.e(TAG, "call notifyNodeChanged: one, nodeId: " + contentNodeId + " treeId: " + treeId);
        // Task code 103 with dataObject as payload. ChangeNodeTransformer applies the change and
        // TreeEventPostTransformer posts events; counter and scheduling follow addNode.
        mWriteTaskCount.incrementAndGet();
        ChangeNodeData changeNodeData = new ChangeNodeData(treeId,contentNodeId);
        changeNodeData.setObject(dataObject);
        Task<ChangeNodeData> changeNodeDataTask = new Task<>(103, changeNodeData);
        final DataPackage<Object> dataPackage = new DataPackage<>(null, changeNodeDataTask, null,
                dataObject);
        Observable.just(dataPackage).compose(new LockTransfomerSet.LockReadTransformer<>
                (lock)).compose(new ChangeNodeTransformer(mIdentifier))
                .compose(new TreeEventPostTransformer(mIdentifier))
                .onErrorReturn(new Function<Throwable, DataPackage<List<NodeChanged>>>() {
                    @Override
                    public DataPackage<List<NodeChanged>> apply(Throwable throwable) throws Exception {
                        MessageLog.e(TAG, throwable);
                        if (Env.isDebug()) {
                            Developer.throwException(throwable);
                        }
                        // A failure yields an empty change list, keeping unlock and the decrement
                        // fed with an item.
                        List<NodeChanged> result = new ArrayList<>();
                        DataPackage<List<NodeChanged>> dataPackage2 = new DataPackage<List<NodeChanged>>
                                (dataPackage, result);
                        return dataPackage2;
                    }
                }).compose(new LockTransfomerSet.UnlockReadTransformer<>(lock))
                .subscribeOn(Schedulers.from(mWriteExecutor))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object result) throws Exception {
                        mWriteTaskCount.decrementAndGet();
                    }
                });
    }

    @Override
    public void notifyDynamicDataChanged(List<DynamicData> dynamicDataList) {
        MessageLog.e(TAG, "call notifyDynamicDataChanged: batch");
        // Null or empty input is ignored.
        if (dynamicDataList == null || dynamicDataList.isEmpty()) {
            return;
        }
        for (int i = 0; i < dynamicDataList.size(); i++) {
            notifyDynamicDataChanged(dynamicDataList.get(i));
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void notifyDynamicDataChanged(final DynamicData dynamicData) {
        MessageLog.e(TAG, "call notifyDynamicDataChanged: one, uniqueKey: " + dynamicData.getUniqueKey());
        // Per tree, an existing linked node is changed to dynamicData's object; a tree without one
        // gets the data added as a new dynamic node instead.
        Observable<Tree> tObservable = allTree().flatMap(new Function<List<Tree>, ObservableSource<Tree>>() {
            @Override
            public Observable<Tree> apply(List<Tree> trees) throws Exception {
                return Observable.fromIterable(trees);
            }
        });
        tObservable.flatMap(new Function<Tree, ObservableSource<ContentNode>>() {
            @Override
            public ObservableSource<ContentNode> apply(Tree tree) throws Exception {
                ContentNode contentNode = tree.getLinkNode(dynamicData.getUniqueKey());
                if (contentNode == null || contentNode.getNodeId() == null) {
                    //没有找到对应的节点，我们认为是添加
                    addNode(tree.getTreeId(), newDynamicNode(tree, dynamicData));
                    // addNode was called here as a side effect and schedules its own write task.
                    // Emitting nothing keeps the change consumer from also running for that tree.
                    return Observable.empty();
                }
                contentNode.setAttachTreeId(tree.getTreeId());
                return Observable.just(contentNode);
            }
        }).subscribeOn(Schedulers.from(mWriteExecutor)).subscribe(new Consumer<ContentNode>() {
            @Override
            public void accept(ContentNode contentNode) throws Exception {
                // The change targets the tree id stored on the node above and carries the dynamic
                // data's object as the new value.
                notifyNodeChanged(contentNode.getAttachTreeId(), contentNode.getNodeId(), dynamicData.getObject());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable.toString());
                if (Env.isDebug()) {
                    Developer.throwException(throwable);
                }
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void customUpdateTask(Task<? extends BaseTreeData> task) {
        MessageLog.e(TAG, "call customUpdateTask");
        // Fire-and-forget wrapper: results are ignored and errors are only logged, without the
        // Developer call used elsewhere. This class sets no scheduler on customTask, so its
        // lookups run on the calling thread.
        customTask(task).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object contentNode) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable);
            }
        });
    }

    @Override
    public <T> Observable<T> customTask(final Task<? extends BaseTreeData> task) {
        MessageLog.e(TAG, "call customTask, taskType: " + task.getType());
        // Resolves the target node's type with no lock stage, then hands the original task to the
        // NodeAdapter registered for that type. The adapter's Observable becomes the result.
        return Observable.just(task).map(new Function<Task<? extends BaseTreeData>, String>() {
            @Override
            public String apply(Task<? extends BaseTreeData> task) throws Exception {
                BaseTreeData baseTreeData = task.getData();
                String nodeId = baseTreeData.getTargetNodeId();
                String treeId = baseTreeData.getTreeId();
                Tree tree = ModuleManager.getInstance().get(TreeManager.class,
                        mIdentifier).getTree(treeId);
                if (tree == null) {
                    throw new NotFindTreeException(nodeId);
                }
                ContentNode contentNode = tree.getNode(nodeId);
                if (contentNode == null) {
                    throw new NotFindNodeException("[customTask]nodeId: " + nodeId);
                }
                // The node's type string selects the adapter in the next step.
                return contentNode.getType();
            }
        }).flatMap(new Function<String, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(String modelType) throws Exception {
                NodeAdapter nodeAdapter = ModuleManager.getInstance().get(NodeAdapterManager.class,
                        mIdentifier).getNodeDataAdapter(modelType);
                // The adapter is used without a null check here, so a type with no registered
                // adapter surfaces as an error from flatMap.
                return nodeAdapter.customTask(task);
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public void customUpdateTemplateTask(String uniqueKey, int taskType, final TreeDataTemplate treeDataTemplate) {
        MessageLog.e(TAG, "call customUpdateTemplateTask");
        // Same fire-and-forget wrapping as customUpdateTask: items are dropped and errors only
        // logged.
        customTemplateTask(uniqueKey, taskType, treeDataTemplate).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object contentNode) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                MessageLog.e(TAG, throwable);
            }
        });
    }

    @Override
    @SuppressLint("CheckResult")
    public <T> Observable<T> customTemplateTask(final String uniqueKey, final int taskType,
                                                final TreeDataTemplate treeDataTemplate) {
        MessageLog.e(TAG, "call customTemplateTask, taskType: " + taskType);
        // Finds the node linked to uniqueKey in each tree and builds a task of taskType for it
        // from treeDataTemplate. The adapters' Observables are merged; trees lacking the node or
        // lacking an adapter contribute nothing.
        Observable<Tree> tObservable = allTree().flatMap(new Function<List<Tree>, ObservableSource<Tree>>() {
            @Override
            public Observable<Tree> apply(List<Tree> trees) throws Exception {
                return Observable.fromIterable(trees);
            }
        });
        return tObservable.flatMap(new Function<Tree, ObservableSource<ContentNode>>() {
            @Override
            public ObservableSource<ContentNode> apply(Tree tree) throws Exception {
                ContentNode contentNode = tree.getLinkNode(uniqueKey);
                // Trees lacking the node are skipped.
                if (contentNode == null || contentNode.getNodeId() == null) {
                    return Observable.empty();
                }
                // The stored tree id is what treeDataTemplate.make receives below.
                contentNode.setAttachTreeId(tree.getTreeId());
                return Observable.just(contentNode);
            }
        }).flatMap(new Function<ContentNode, ObservableSource<T>>() {
            @Override
            public ObservableSource<T> apply(ContentNode node) throws Exception {
                NodeAdapter nodeAdapter = ModuleManager.getInstance().get(NodeAdapterManager.class,
                        mIdentifier).getNodeDataAdapter(node.getType());
                // make gets the tree id and node id, so one template yields a separate
                // BaseTreeData per tree that holds the key.
                BaseTreeData baseTreeData = treeDataTemplate.make(node.getAttachTreeId(), node.getNodeId());
                Task<BaseTreeData> task = new Task<BaseTreeData>(taskType, baseTreeData);
                if (nodeAdapter != null) {
                    return nodeAdapter.customTask(task);
                } else {
                    return Observable.empty();
                }
            }
        });
    }

    @Override
    public void customUpdateBatchTask(final Task<? extends BaseTreeData> task) {
        MessageLog.e(TAG, "call customUpdateBatchTask");
        // task.getData() must be non-null; its tree and target node select whose children are
        // listed.
        final String nodeId = task.getData().getTargetNodeId();
        final String treeId = task.getData().getTreeId();
        // list runs on the read executor, drops hidden nodes, sorts, and turns errors into an
        // empty list, so a failed listing schedules nothing.
        Observable<List<ContentNode>> observable = list(treeId, nodeId);
        observable.flatMap(new Function<List<ContentNode>, ObservableSource<Task<? extends BaseTreeData>>>() {
            @Override
            public ObservableSource<Task<? extends BaseTreeData>> apply(List<ContentNode> contentNodeList) throws
                    Exception {
                return Observable.fromIterable(contentNodeList).map(new Function<ContentNode,
                        Task<? extends BaseTreeData>>() {
                    @Override
                    public Task<? extends BaseTreeData> apply(ContentNode node) throws Exception {
                        // Only the type carries over: each child task gets a plain BaseTreeData
                        // with the child's id. A parent task on node P with children c1 and c2
                        // becomes two customUpdateTask calls.
                        return new Task<BaseTreeData>(task.getType(), new BaseTreeData(treeId, node.getNodeId()));
                    }
                });
            }
        }).subscribe(new Consumer<Task<? extends BaseTreeData>>() {
            @Override
            public void accept(Task<? extends BaseTreeData> childTask) throws Exception {
                customUpdateTask(childTask);
            }
        });
    }

    @Override
    public Observable<TreeEvent> eventBus(String treeId, String nodeId, int mode) {
        // Delegates to this identifier's TreeEventManager, passing treeId, nodeId and mode through
        // unchanged.
        return ModuleManager.getInstance().get(TreeEventManager.class, mIdentifier).toObservable(treeId, nodeId, mode);
    }

    private ContentNode newDynamicNode(Tree tree, DynamicData dynamicData) {
        // The node id comes from this identifier's allocator, requested with the dynamic data's
        // unique key.
        NodeIdAllocator allocator = ModuleManager.getInstance().get(NodeIdAllocator.class, mIdentifier);
        String nodeId = allocator.requestId(dynamicData.getUniqueKey());
        // The JSON string {"dynamic":1} becomes the node's fourth constructor argument, and null
        // is passed as the second.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("dynamic", 1);
        NodeImpl contentNode = new NodeImpl(nodeId, null, dynamicData.getType(), jsonObject.toJSONString(),
                dynamicData.getUniqueKey(), dynamicData.getObject());
        // notifyDynamicDataAdd relies on this attach tree id to route its addNode call.
        contentNode.setAttachTreeId(tree.getTreeId());
        return contentNode;
    }

    private Observable<List<Tree>> allTree() {
        // Reads the tree list lazily, on whichever thread subscribes; the notify callers subscribe
        // on the write executor. In RxJava 2 a null list from getAllTree becomes a
        // NullPointerException error in the stream.
        return Observable.just(mIdentifier).map(new Function<String, List<Tree>>() {
            @Override
            public List<Tree> apply(String identifier) throws Exception {
                return ModuleManager.getInstance().get(TreeManager.class, identifier).getAllTree();
            }
        });
    }
}
