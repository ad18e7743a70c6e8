/*
 * Runs a chain of nodes chosen by an integer type. execute gets the NodeBuilder from the subclass
 * and wraps the input in a FlatMapParam that carries the call context. On the given Scheduler, it
 * subscribes to an Observable that emits that param once through the builder's nodes. Results go
 * to the DataCallback: onData for each item, then onComplete, or onError. Errors pass through
 * registered OnErrorHooks first. Node lists stored under "type_position" keys let callers add or
 * replace nodes, and subclasses splice them in with injectOpenNode and injectReplaceNode while
 * building.
 */
package com.taobao.message.kit.chain;

import com.taobao.message.kit.chain.core.Observable;
import com.taobao.message.kit.chain.core.OnSubscribe;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.core.Scheduler;
import com.taobao.message.kit.threadpool.BaseRunnable;
import com.taobao.message.kit.threadpool.SaturativeExecutor;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.service.inter.tool.callback.DataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

/**
 *
 * chain 执行链
 */
public abstract class AbstractChainExecutor implements ChainExecutor {

    public static final String TAG = "ChainExecutor";

    /**
     * Keys look like "3_1" for type 3, position 1. These are plain HashMaps with no locking.
     */
    public Map<String, List<INode>> addOpenNodeMap;
    public Map<String, List<INode>> replaceNodeMap;
    /**
     * Hooks are consulted in the order they were added.
     */
    public List<OnErrorHook> onErrorHookList;

    public IdentifierSupport identifierSupport;

    public AbstractChainExecutor(IdentifierSupport identifierSupport) {
        addOpenNodeMap = new HashMap<String, List<INode>>(100);
        replaceNodeMap = new HashMap<String, List<INode>>();
        onErrorHookList = new ArrayList<OnErrorHook>();
        this.identifierSupport = identifierSupport;
    }

    /**
     * Return true to take over error delivery; the callback then forwards the error to the
     * DataCallback when invoked.
     */
    public static interface OnErrorHook {
        boolean hook(Map<String, Object> callContext, OnErrorHookCallback callback);
    }

    public static interface OnErrorHookCallback {
        void callback();
    }

    @Override
    public <IN_PARAM, OUT_PARAM> void execute(
            final int type, final IN_PARAM param, final Map<String, Object> callContext,
                                              final DataCallback<OUT_PARAM> callback, final Scheduler scheduler) {
        // A null scheduler throws in debug builds; in other builds it returns without calling the
        // callback.
        if(scheduler == null) {
            if(Env.isDebug()) {
                throw new IllegalStateException("scheduler should not be null");
            }
            return;
        }
        // An unregistered type is handled the same way: it throws in debug and otherwise returns
        // silently.
        final NodeBuilder nodeBuilder = getNodeBuilder(type);
        if(nodeBuilder == null) {
            if(Env.isDebug()) {
                throw new IllegalStateException(type + " is not registered");
            }
            return;
        }

        final NodeFlatMap.FlatMapParam flatMapParam = new NodeFlatMap.FlatMapParam();
        // A null context becomes a fresh map, so hooks and nodes always receive a non-null map.
        flatMapParam.callContext = callContext==null?new HashMap<String, Object>():callContext;
        // Everything below, including all callbacks, runs on whatever thread the scheduler uses.
        scheduler.run(new BaseRunnable() {
            @Override
            public void execute() {
                Observable observable = Observable
                        .create(new OnSubscribe<NodeFlatMap.FlatMapParam<IN_PARAM>>() {
                            @Override
                            public void call(Subscriber<? super NodeFlatMap.FlatMapParam<IN_PARAM>> subscriber) {
                                // The param is filled at subscription time and emitted exactly
                                // once, followed by completion.
                                flatMapParam.content = param;
                                subscriber.onNext((NodeFlatMap.FlatMapParam<IN_PARAM>) flatMapParam);
                                subscriber.onCompleted();
                            }
                        });
                nodeBuilder.build(observable, type, identifierSupport, flatMapParam)
                        .subscribe(new Subscriber<NodeFlatMap.FlatMapParam<OUT_PARAM>>() {
                            @Override
                            public void onCompleted() {
                                if(callback != null) {
                                    callback.onComplete();
                                }
                            }

                            // Final error delivery; the callback gets two null arguments plus the
                            // throwable.
                            public void realOnError(final Throwable e) {
                                if (Env.isDebug()) {
                                    MessageLog.e("BaseRunnable", e);
                                }

                                if(callback != null) {
                                    callback.onError(null, null, e);
                                }
                            }

                            @Override
                            public void onError(final Throwable e) {
                                // Errors are logged whether or not debug is on.
                                MessageLog.e("Observable" + identifierSupport.getType(), "chain " + type + " .onError()");
                                if (Env.isDebug()) {
                                    MessageLog.e("BaseRunnable", e);
                                } else {
                                    MessageLog.e("BaseRunnable", e);
                                }

                                // The first hook that returns true stops the loop, and delivery is
                                // then left to that hook's callback. If none returns true, the
                                // error is delivered directly.
                                if (!CollectionUtil.isEmpty(onErrorHookList)) {
                                    boolean cut = false;
                                    for (OnErrorHook i : onErrorHookList) {
                                        cut = i.hook(flatMapParam.callContext, new OnErrorHookCallback() {
                                            @Override
                                            public void callback() {
                                                realOnError(e);
                                            }
                                        });
                                        if (cut) {
                                            break;
                                        }
                                    }
                                    if (!cut) {
                                        realOnError(e);
                                    }
                                } else {
                                    realOnError(e);
                                }
                            }

                            @Override
                            public void onNext(NodeFlatMap.FlatMapParam<OUT_PARAM> outFlatMapParam) {
                                // Runs once for each item the node chain emits.
                                if(callback != null) {
                                    callback.onData(outFlatMapParam.content);
                                }
                            }
                        });
            }
        });

    }

    @Override
    public <IN_PARAM, OUT_PARAM> void execute(int type, IN_PARAM param, DataCallback<OUT_PARAM> callback,
                                              Scheduler scheduler) {
        execute(type, param, null, callback, scheduler);
    }

    @Override
    public <IN_PARAM, OUT_PARAM> void execute(int type, IN_PARAM param,
                                              Map<String, Object> callContext, DataCallback<OUT_PARAM> callback) {
        // Each call creates a ChainScheduler, but all instances share one static pool.
        execute(type, param, callContext, callback, new ChainScheduler());
    }

    @Override
    public <IN_PARAM, OUT_PARAM> void execute(final int type, final IN_PARAM param,
                                              final DataCallback<OUT_PARAM> callback) {
        execute(type, param, callback, new ChainScheduler());
    }

    @Override
    public void addOpenNode(int type, int position, List<INode> openNodeList) {
        // A later call for the same type and position replaces the earlier list.
        String mapKey = type + "_" + position;
        addOpenNodeMap.put(mapKey, openNodeList);
    }

    @Override
    public void replaceNode(int type, int position, List<INode> replaceOpenNodeList) {
        String mapKey = type + "_" + position;
        replaceNodeMap.put(mapKey, replaceOpenNodeList);
    }

    public void addOnErrorHook(OnErrorHook hook) {
        onErrorHookList.add(hook);
    }

    /**
     * A non-empty replacement list is used instead of defaultNodes. An empty or missing one falls
     * back to the defaults. If both are empty or null, nothing is added.
     */
    public void injectReplaceNode(NodeBuilder nodeBuilder, List<INode> defaultNodes, int type, int position) {
        String nodeKey = type + "_" + position;
        List<INode> replaceNode = replaceNodeMap.get(nodeKey);
        if(replaceNode != null && !replaceNode.isEmpty()) {
            defaultNodes = replaceNode;
        }

        if(defaultNodes != null && !defaultNodes.isEmpty()) {
            for (INode node : defaultNodes) {
                nodeBuilder.nextNode(node);
            }
        }
    }

    /**
     * Nodes are appended at the builder's current end, so the order of inject calls decides where
     * they run.
     */
    public void injectOpenNode(NodeBuilder nodeBuilder, int type, int position) {
        String nodeKey = type + "_" + position;
        List<INode> addOpenNode = addOpenNodeMap.get(nodeKey);
        if(addOpenNode != null && !addOpenNode.isEmpty()) {
            for (INode node : addOpenNode) {
                nodeBuilder.nextNode(node);
            }
        }
    }

    /**
     * Returns null for an unregistered type, which execute treats as an error.
     */
    public abstract NodeBuilder getNodeBuilder(int type);

    public static class ChainScheduler implements Scheduler {
        private static volatile ExecutorService chainPool;
        static {
            // Created once at class load and shared by every ChainScheduler. The cast assumes
            // SaturativeExecutor is a ThreadPoolExecutor; allowing core threads to time out lets
            // idle threads exit.
            chainPool = new SaturativeExecutor(4, 8, "dataSDk");
            ((ThreadPoolExecutor)chainPool).allowCoreThreadTimeOut(true);
        }

        @Override
        public void run(final BaseRunnable runnable) {
            chainPool.execute(new Runnable() {
                @Override
                public void run() {
                    // The task's execute method runs on a pool thread.
                    runnable.execute();
                }
            });
        }
    }
}
