/*
 * Tree data for a whole tree, with the target node id always null.
 */
package com.taobao.message.tree.task;

public class InitData extends BaseTreeData{
    public InitData(String treeId) {
        super(treeId, null);
    }
}
