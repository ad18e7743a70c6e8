package com.taobao.message.tree.task;

/**
 * Makes the data of a task for one node of a tree.
 */
public interface TreeDataTemplate<T extends BaseTreeData> {

    T make(String treeId, String targetNodeId);
}
