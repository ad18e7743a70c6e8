/*
 * Tree data naming a tree and a target node, with no further fields.
 */
package com.taobao.message.tree.task;

public class ListData extends BaseTreeData{
    public ListData(String treeId, String targetNodeId) {
        super(treeId, targetNodeId);
    }
}
