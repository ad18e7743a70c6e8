/*
 * Computes derived field values for tree nodes. A node's computed map names a strategy for each
 * field. The strategy's type selects one of eight handlers registered by type key, and its
 * dependencies name other fields to compute first. Strategies come from ConfigHelper's default
 * list and are cached per identifier in a static map, so every Computer with the same identifier
 * shares the map built by the first one. Results are returned per call and also written into the
 * node's computed map; destory closes any handlers that are Closeable.
 */
package com.taobao.message.tree.core;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.config.ConfigHelper;
import com.taobao.message.tree.core.compute.ConstIntComputeHandler;
import com.taobao.message.tree.core.compute.ConstTextComputeHandler;
import com.taobao.message.tree.core.compute.DataIntComputeHandler;
import com.taobao.message.tree.core.compute.DataTextComputeHandler;
import com.taobao.message.tree.core.compute.FunctionIntComputeHandler;
import com.taobao.message.tree.core.compute.FunctionTextComputeHandler;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;
import com.taobao.message.tree.core.sqltree.compute.SQLIntegerComputeHandler;
import com.taobao.message.tree.core.sqltree.compute.SQLTextComputeHandler;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ContentNodeUtil;

import java.io.Closeable;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: computer impl.
 */
public class Computer extends BaseMutilUserObject{

    /**
     * When non-null, methods forward to its ipc$dispatch, passing this as the first argument, and
     * skip their own bodies.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "Computer";

    /**
     * Strategy type strings used as handler keys; a strategy whose type matches none of them
     * yields no value in dispatch.
     */
    private static final String KEY_CONST_INTEGER = "const-int";
    private static final String KEY_CONST_TEXT = "const-text";

    private static final String KEY_DATA_INTEGER = "data-int";
    private static final String KEY_DATA_TEXT = "data-text";

    private static final String KEY_SQL_INTEGER = "sql-int";
    private static final String KEY_SQL_TEXT = "sql-text";

    private static final String KEY_FUNCTION_INTEGER = "func-int";
    private static final String KEY_FUNCTION_TEXT = "func-text";

    /**
     * Maps identifier to a strategy-name map; each entry is filled once and never refreshed, so
     * later changes to the default strategy JSON do not reach identifiers already cached.
     */
    private static Map<String, Map<String, Strategy>> sStrategyMapCache = new ConcurrentHashMap<>();

    /**
     * This instance's own strategy map, used for lookups.
     */
    private Map<String, Strategy> mStrategyMap;

    /**
     * Maps strategy type to handler; initComputeHandler fills it once, from the constructor.
     */
    private Map<String, Handler> mHandlerMap;

    public Computer(String identifier){
        super(identifier);
        mHandlerMap = new ConcurrentHashMap<>();

        // Reuses the cached map for this identifier. Otherwise it builds a new one, skipping
        // strategies with a null or empty name and letting a later strategy with the same name
        // replace an earlier one.
        Map<String, Strategy> strategyMap = sStrategyMapCache.get(identifier);
        if(strategyMap == null){
            strategyMap = new ConcurrentHashMap<>();
            List<Strategy> defaultStrategyList = ConfigHelper.getDefaultStrategyList();
            if (defaultStrategyList != null) {
                for (Strategy strategy : defaultStrategyList) {
                    if (strategy.getName() == null || strategy.getName().isEmpty()) {
                        continue;
                    }
                    strategyMap.put(strategy.getName(), strategy);
                }
            }
            sStrategyMapCache.put(identifier, strategyMap);
        }
        mStrategyMap = strategyMap;
        // Handlers are created per instance, unlike the shared strategy map; the data and function
        // handlers receive this instance's identifier.
        initComputeHandler();

    }

    /**
     * init
     */
    private void initComputeHandler(){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("initComputeHandler.()V", new Object[]{this});
            return;
        }
        // const
        mHandlerMap.put(KEY_CONST_INTEGER, new ConstIntComputeHandler());
        mHandlerMap.put(KEY_CONST_TEXT, new ConstTextComputeHandler());
        // basic data type
        mHandlerMap.put(KEY_DATA_INTEGER, new DataIntComputeHandler(getIdentifier()));
        mHandlerMap.put(KEY_DATA_TEXT, new DataTextComputeHandler(getIdentifier()));
        // sql data type
        mHandlerMap.put(KEY_SQL_INTEGER, new SQLIntegerComputeHandler());
        mHandlerMap.put(KEY_SQL_TEXT, new SQLTextComputeHandler());
        // function data type
        mHandlerMap.put(KEY_FUNCTION_INTEGER, new FunctionIntComputeHandler(getIdentifier()));
        mHandlerMap.put(KEY_FUNCTION_TEXT, new FunctionTextComputeHandler(getIdentifier()));
    }

    /**
     * Destory Handler
     */
    private void destoryComputeHandler(){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("destoryComputeHandler.()V", new Object[]{this});

            return;
        }
        // Only handlers that implement Closeable are closed; an IOException is printed and the
        // loop moves on to the rest, and the map itself is kept.
        for(Handler handler : mHandlerMap.values()){
            if(handler instanceof Closeable){
                try {
                    ((Closeable) handler).close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Destory.
     */
    public void destory(){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("destory.()V", new Object[]{this});

            return;
        }

        destoryComputeHandler();
    }

    /**
     * Compute all node.
     * @param tree
     * @param nodeList
     */
    public void fillAndComputeAll(Tree tree, List<ContentNode> nodeList){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("fillAndComputeAll.(Lcom/taobao/message/tree/core/Tree;Ljava/util/List;)V", new Object[]{this, tree, nodeList});
            return;
        }
        if(nodeList == null){
            return;
        }

        // Results are discarded here; each node keeps its values because computeAll writes them
        // into the node's computed map, and no perf data is collected.
        for(ContentNode contentNode : nodeList){
            computeAll(tree, contentNode, null);
        }
    }

    public Map<String, Object> computeAll(Tree tree, String id){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            return (Map<String, Object>) ipChange.ipc$dispatch("computeAll.(Lcom/taobao/message/tree/core/Tree;Ljava/lang/String;)Ljava/util/Map;", new Object[]{this, tree, id});

        }
        // An unknown id gives a null node, which computeAll turns into a null result.
        return computeAll(tree, tree.getNode(id), null);
    }

    /**
     * Compute all fields data for the given node.
     * @param tree
     * @param node
     */
    public Map<String, Object> computeAll(Tree tree, ContentNode node, Map<String, Long> perfLogData){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            return (Map<String, Object>) ipChange.ipc$dispatch("computeAll.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Ljava/util/Map;)Ljava/util/Map;", new Object[]{this, tree, node, perfLogData});
        }
        // A node without a computed map yields null rather than an empty map.
        if(node == null || node.getComputed() == null){
            return null;
        }
        Map<String, Object> simpleMap = new HashMap<>(16);
        // One visited set spans every field of the node and all their dependencies, so each field
        // is computed at most once per call, even when several fields depend on it.
        Set<String> visited = new HashSet<>();
        for(String key : node.getComputed().keySet()){
            computeSingleImpl(tree, node, key, simpleMap, visited, perfLogData);
        }
        // Runs once per node, after every field has been computed.
        ContentNodeUtil.processTicker(tree, node, getIdentifier());
        return simpleMap;
    }

    /**
     * Compute single field data for the given node.
     * @param tree
     * @param node
     * @param fieldName
     * @param result
     * @param visited
     */
    private void computeSingleImpl(Tree tree, ContentNode node, String fieldName, Map<String, Object> result,
                                   final Set<String> visited, final Map<String, Long> perfLogData){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("computeSingleImpl.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Ljava/lang/String;Ljava/util/Map;Ljava/util/Set;Ljava/util/Map;)V", new Object[]{this, tree, node, fieldName, result, visited, perfLogData});

            return;
        }
        // The strategy name comes from the node's computed map; a field absent from that map, or
        // mapped to an empty name, is skipped. Dependency names arrive here as field names, so
        // they must be keys in that same map.
        String strategyName = (String) node.getComputed().get(fieldName);
        if(strategyName == null || strategyName.isEmpty()){
            return;
        }
        computeSingleImpl(tree, node, fieldName, strategyName, result, visited, perfLogData);
    }

    private void computeSingleImpl(Tree tree, ContentNode node, String fieldName, String strategyName,
                                   Map<String, Object> result, final Set<String> visited, final Map<String, Long> perfLogData){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            ipChange.ipc$dispatch("computeSingleImpl.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Ljava/util/Set;Ljava/util/Map;)V", new Object[]{this, tree, node, fieldName, strategyName, result, visited, perfLogData});

            return;
        }

        if(result == null){
            return;
        }
        if(strategyName == null){
            return;
        }
        // prevent loop compute
        if(visited.contains(fieldName)){
            return;
        }
        // Marked before dependencies are resolved, so a cycle stops here. Example: a needs b and b
        // needs a. Computing a marks a and recurses into b; b's attempt to reach a returns at
        // once, so b is computed without a, and then a is computed with b in the result.
        visited.add(fieldName);

        // strategy may be null
        Strategy strategy = mStrategyMap.get(strategyName);
        // An unknown strategy name still leaves the field marked visited, but it produces no value
        // and records no timing.
        if(strategy != null){

            // Timing starts before the dependencies, so a strategy's recorded time includes
            // theirs. Example: a data-int field taking 3 ms in total, 1 ms of it in a sql-int
            // dependency, adds 3 ms to data-int and 1 ms to sql-int.
            long startTime = System.nanoTime();

            // solve dependencies
            if(strategy.getDependencies() != null){
                for(String dependenceKey : strategy.getDependencies()){
                    // A dependency already in the result is not recomputed; one that was tried but
                    // produced null is absent from the result, yet the visited set stops it from
                    // being tried again.
                    if(!result.containsKey(dependenceKey)){
                        computeSingleImpl(tree,
                                node,
                                dependenceKey,
                                result,
                                visited,
                                perfLogData);
                    }
                }
            }

            // compute self
            Object computedValue = dispatch(tree, node, strategy);
            // Null values are left out of both the result and the node's computed map, so a field
            // whose handler returns null keeps any value stored there by an earlier computation.
            if(computedValue != null){
                result.put(fieldName, computedValue);
                if (fieldName != null && computedValue != null) {
                    node.getComputedMap().put(fieldName, computedValue);
                }
            }

            if (perfLogData != null) {
                // Durations are summed per strategy type across all fields, in nanoseconds,
                // starting from zero for a type not yet seen.
                Long processTime = perfLogData.get(strategy.getType());
                long endTime = System.nanoTime();
                long duration = endTime - startTime;
                perfLogData.put(strategy.getType(), (processTime == null ? 0L : processTime) + duration);
            }
        }
    }

    /**
     * Dispatch
     * @param tree
     * @param node
     * @param strategy
     * @return
     */
    private Object dispatch(Tree tree, ContentNode node, Strategy strategy){
        IpChange ipChange = $ipChange;
        if(ipChange != null &&  ipChange instanceof IpChange){
            return ipChange.ipc$dispatch("dispatch.(Lcom/taobao/message/tree/core/Tree;Lcom/taobao/message/tree/core/model/ContentNode;Lcom/taobao/message/tree/core/model/Strategy;)Ljava/lang/Object;", new Object[]{this, tree, node, strategy});

        }
        // A null type, or a type with no registered handler, returns null.
        if(strategy.getType() != null){

            Handler handler = mHandlerMap.get(strategy.getType());

            if(handler != null){
                // Any Throwable from a handler is logged with the node and strategy details and
                // leaves the field null; when Env.isDebug() is true, the message is also handed to
                // Developer.throwException.
                try {
                    Object computedValue = handler.handle(tree, node, strategy);
                    return computedValue;
                } catch (Throwable throwable) {
                    String message = "computer handler!" + " nodeId: " + node.getNodeId() + " uniqueKey: " + node.getUniqueKey() + "strategy: " + JSON.toJSONString(strategy);
                    MessageLog.e(TAG, message);
                    if (Env.isDebug()) {
                        Developer.throwException(new RuntimeException(message));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Always ends in an exception: the InstantReloadException naming the method and its hash code,
     * or a NullPointerException for a null name, is caught and rethrown unchanged through
     * rethrow$.
     */
    public static Object ipc$super(Computer computer, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/tree/core/Computer"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Throws the given Throwable through an unchecked cast to the type parameter, so a checked
     * exception can leave a method that does not declare it; the RuntimeException return type only
     * lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Handler interface
     */
    public interface Handler{

        /**
         * Handle
         * @param tree
         * @param node
         * @param strategy
         * @return data obj
         */
        Object handle(Tree tree, ContentNode node, Strategy strategy);
    }

}
