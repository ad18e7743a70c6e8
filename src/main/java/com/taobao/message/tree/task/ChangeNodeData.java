/*
 * Pairs a tree id and a target node id with an arbitrary payload object, which stays null until
 * setObject is called.
 */
package com.taobao.message.tree.task;

public class ChangeNodeData extends BaseTreeData{
    private Object object;

    public ChangeNodeData(String treeId, String targetNodeId) {
        super(treeId, targetNodeId);
    }


    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
