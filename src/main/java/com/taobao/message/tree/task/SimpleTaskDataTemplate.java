/*
 * Implements TreeDataTemplate.make by building a plain BaseTreeData from the tree id and target
 * node id, never a subclass.
 */
package com.taobao.message.tree.task;

public class SimpleTaskDataTemplate implements TreeDataTemplate<BaseTreeData> {
    @Override
    public BaseTreeData make(String treeId, String targetNodeId) {
        return new BaseTreeData(treeId, targetNodeId);
    }
}
