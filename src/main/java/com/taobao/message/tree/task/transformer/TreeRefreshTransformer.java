/*
 * Turns each tree refresh request into a posted structure-change event. For every package, the
 * first map gets the tree from the TreeManager for this identifier. It adds one new node per
 * dynamic data item, stretches the tree, and stores computed values on every node it gets back. It
 * then builds a forced STRUCT_CHANGED TreeEvent. EventViewMapBuildTransformer processes that
 * event, and the last map posts it through TreeEventManager and emits true. Every service comes
 * from ModuleManager under the same identifier, so all steps act on one user's modules.
 */
package com.taobao.message.tree.task.transformer;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.Developer;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.NodeIdAllocator;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.TreeExtendQuery;
import com.taobao.message.tree.core.TreeManager;
import com.taobao.message.tree.core.TreeStretch;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.NodeImpl;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.event.TreeEventEnum;
import com.taobao.message.tree.event.TreeEventManager;
import com.taobao.message.tree.task.DataPackage;
import com.taobao.message.tree.task.RefreshTreeData;
import com.taobao.message.tree.task.exception.NotFindTreeException;
import com.taobao.message.tree.util.BaseMutilUserObject;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * add dynamic nodes to tree
 * stretch
 * compute node data
 * prepare tree event
 *
 */
public class TreeRefreshTransformer extends BaseMutilUserObject implements ObservableTransformer<DataPackage<RefreshTreeData>, Boolean> {
    private static final String TAG = "TreeRefreshTransformer";
    /**
     * The identifier goes to the base class and comes back from getIdentifier as the key for every
     * ModuleManager lookup below.
     */
    public TreeRefreshTransformer(String identifier) {
        super(identifier);
    }

    @Override
    public Observable<Boolean> apply(Observable<DataPackage<RefreshTreeData>> upstream) {
        // An exception thrown inside either map, such as NotFindTreeException, reaches subscribers
        // as onError and ends the stream.
        return upstream
                .map(new Function<DataPackage<RefreshTreeData>, TreeEvent>() {
                    @Override
                    public TreeEvent apply(DataPackage<RefreshTreeData> refreshTreeDataDataPackage) throws Exception {
                        // startTime only times the TreeManager lookup logged just after it.
                        long startTime = System.nanoTime();
                        String treeId = refreshTreeDataDataPackage.getData().getTreeId();
                        MessageLog.e(TAG, "TreeRefresh start. treeId: " + treeId);
                        //get Tree
                        TreeManager treeManager = ModuleManager.getInstance().get(TreeManager.class, getIdentifier());
                        MessageLog.e(TAG, "refreshTree step: " + (System.nanoTime() - startTime) + "treeId: " + treeId);
                        // getTreeStartTime spans getTree, node creation, addNode and
                        // prepareStretch, which are reported together as the prepareStretch step.
                        long getTreeStartTime = System.nanoTime();
                        Tree tree = treeManager.getTree(treeId);
                        // A missing tree aborts before any node is added or any event is built.
                        if(tree == null) {
                            throw new NotFindTreeException("not find tree: " + treeId);
                        }
                        List<ContentNode> nodes = new ArrayList<>();
                        // One JSON object serves every node, but each node gets its own serialized
                        // string whose only entry is dynamic set to 1.
                        JSONObject extention = new JSONObject();
                        extention.put("dynamic", 1);
                        if(refreshTreeDataDataPackage.getData() != null) {
                            for (DynamicData newData : refreshTreeDataDataPackage.getData().getList()) {
                                // The node id comes from NodeIdAllocator using the item's unique
                                // key, and that key is also passed to the node.
                                String id = ModuleManager.getInstance().get(NodeIdAllocator.class, getIdentifier()).requestId(newData.getUniqueKey());
                                NodeImpl newNode = new NodeImpl(id, null, newData.getType(), extention.toJSONString(), newData.getUniqueKey(), newData.getObject());
                                nodes.add(newNode);
                            }
                        }
                        //add node to tree
                        tree.addNode(nodes);
                        TreeStretch treeStretch = new TreeStretch();
                        treeStretch.prepareStretch(tree, null, getIdentifier());
                        MessageLog.e(TAG, "prepareStretch step: " + (System.nanoTime() - getTreeStartTime) + "treeId: " + tree.getTreeId());
                        long startStretchTime = System.nanoTime();
                        // Stretching uses the list that TreeExtendQuery returns for this tree with
                        // argument 1, and it runs after prepareStretch on the same TreeStretch
                        // instance.
                        treeStretch.stretch(tree, ModuleManager.getInstance().get(TreeExtendQuery.class, getIdentifier()).listStretchOrderByPriority(tree, 1), getIdentifier());
                        MessageLog.e(TAG, "stretch step: " + (System.nanoTime() - startStretchTime) + "treeId: " + treeId);
                        long startComputerTime = System.nanoTime();
                        // If getLevelAllNode returns null, computation is skipped, the event
                        // carries a null list and the log reports size 0.
                        List<ContentNode> nodeList = tree.getLevelAllNode();
                        Computer computer = new Computer(getIdentifier());
                        if(nodeList != null) {
                            // A single cost map is shared by all computeAll calls, so in debug
                            // mode the dump covers every node of this refresh.
                            HashMap<String, Long> typeComputeCostMap = new HashMap<>(8);
                            for (ContentNode node : nodeList) {
                                Map<String, Object> computedMap = computer.computeAll(tree, node, typeComputeCostMap);
                                if(computedMap != null) {
                                    Iterator<Map.Entry<String, Object>> it = computedMap.entrySet().iterator();
                                    while (it.hasNext()) {
                                        Map.Entry<String, Object> entry = it.next();
                                        // Only entries whose key and value are both non-null are
                                        // merged, and put overwrites any earlier value stored
                                        // under the same key.
                                        if(entry.getKey() == null || entry.getValue() == null) {
                                            continue;
                                        }
                                        node.getComputedMap().put(entry.getKey(), entry.getValue());
                                    }
                                }
                            }
                            if(Developer.isModuleDebug()) {
                                Developer.dumpComputeTypeStat(typeComputeCostMap);
                            }
                        }
                        // destory runs after the loop, and also when nodeList is null.
                        computer.destory();
                        TreeEvent treeEvent = new TreeEvent();
                        treeEvent.setForce(true);
                        treeEvent.setNodeList(nodeList);
                        treeEvent.setPath(null);
                        treeEvent.setTreeId(treeId);
                        treeEvent.setType(TreeEventEnum.STRUCT_CHANGED);
                        // This time runs from startComputerTime, so it covers computation and
                        // event construction.
                        MessageLog.e(TAG, "TreeRefresh success: " + (System.nanoTime() - startComputerTime) +
                                "treeId: " + treeId + " result nodeListSize: " + (nodeList == null? "0" : nodeList.size()));
                        if(Developer.isModuleDebug()) {
                            Developer.dumpTree(tree);
                        }
                        return treeEvent;
                    }
                })
                //build view map
                .compose(new EventViewMapBuildTransformer())
                //send event
                .map(new Function<TreeEvent, Boolean>() {
                    @Override
                    public Boolean apply(TreeEvent treeEvent) throws Exception {
                        // Each refresh event is posted once and yields a single true downstream.
                        TreeEventManager treeEventManager;
                        treeEventManager = ModuleManager.getInstance().get(TreeEventManager.class, getIdentifier());
                        treeEventManager.post(treeEvent);
                        return true;
                    }
                });
    }
}
