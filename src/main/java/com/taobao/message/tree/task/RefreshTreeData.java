package com.taobao.message.tree.task;

import com.taobao.message.tree.core.DynamicData;

import java.util.List;

/**
 * Refreshes a tree with dynamic data that changed or came late.
 */
public class RefreshTreeData extends BaseTreeData {

    private List<DynamicData> list;

    public RefreshTreeData(String treeId, String targetNodeId) {
        super(treeId, targetNodeId);
    }

    public List<DynamicData> getList() {
        return list;
    }

    public void setList(List<DynamicData> list) {
        this.list = list;
    }
}
