/*
 * Declares the per-account operations on trees: initialising and releasing them, reading one node,
 * its children, SQL-chosen nodes or the whole tree, and adding, removing or changing nodes and
 * dynamic data. Reads and lifecycle calls answer through Observables, while most writes return
 * nothing. Custom calls take a ready Task or a type plus a template that makes the task data, and
 * eventBus streams change events.
 */
package com.taobao.message.tree.facade;

import com.taobao.message.tree.core.DynamicData;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.event.TreeEvent;
import com.taobao.message.tree.task.BaseTreeData;
import com.taobao.message.tree.task.Task;
import com.taobao.message.tree.task.TreeDataTemplate;

import java.util.List;

import io.reactivex.Observable;

/**
 * The operations on the trees of one account: reading nodes, changing them, following their events.
 */
public interface TreeOpFacadeInterface {

    void setDelayInitCallback(DelayInitCallback delayInitCallback);

    boolean hasWriteTask();

    Observable<Boolean> initTree(String treeId);

    Observable<Boolean> releaseTree(String treeId);

    Observable<Boolean> refreshTreeWithDynamicData(List<DynamicData> dynamicDataList);

    Observable<ContentNode> fetch(String treeId, String nodeId);

    Observable<List<ContentNode>> list(String treeId, String nodeId);

    Observable<List<ContentNode>> listBySQL(String treeId, String moduleName);

    Observable<List<ContentNode>> listAll(String treeId);

    void addNode(String treeId, ContentNode contentNode);

    void notifyDynamicDataAdd(DynamicData dynamicData);

    void notifyDynamicDataAdd(List<DynamicData> dynamicDataList);

    void removeNode(String treeId, String nodeId);

    void removeNode(String treeId, List<String> nodeIdList);

    void notifyNodeRemoved(String treeId, String nodeId);

    void notifyNodeRemoved(String treeId, List<String> nodeIdList);

    void notifyDynamicDataRemoved(String uniqueKey);

    void notifyDynamicDataRemoved(List<String> uniqueKeyList);

    /**
     * A null dataObject is what the refresh ticker passes to have the node computed again without
     * a new object.
     */
    void notifyNodeChanged(String treeId, String nodeId, Object dataObject);

    void notifyNodeChanged(String treeId, List<String> nodeIdList, List<Object> newDataList);

    void notifyDynamicDataChanged(DynamicData dynamicData);

    void notifyDynamicDataChanged(List<DynamicData> dynamicDataList);

    void customUpdateTask(Task<? extends BaseTreeData> task);

    <T> Observable<T> customTask(Task<? extends BaseTreeData> task);

    void customUpdateTemplateTask(String treeId, int taskType, TreeDataTemplate treeDataTemplate);

    <T> Observable<T> customTemplateTask(String treeId, int taskType, TreeDataTemplate treeDataTemplate);

    void customUpdateBatchTask(Task<? extends BaseTreeData> task);

    /**
     * Takes the same mode values as TreeEventManager.toObservable.
     */
    Observable<TreeEvent> eventBus(String treeId, String nodeId, int mode);
}
