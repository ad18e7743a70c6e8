/*
 * Holds a tree id and a target node id, which the task data classes extend; the two ids cannot
 * change after construction.
 */
package com.taobao.message.tree.task;

public class BaseTreeData {
    private String treeId;
    private String targetNodeId;

    public BaseTreeData(String treeId, String targetNodeId){
        this.treeId = treeId;
        this.targetNodeId = targetNodeId;
    }

    public String getTreeId() {
        return treeId;
    }

    public String getTargetNodeId() {
        return targetNodeId;
    }
}
