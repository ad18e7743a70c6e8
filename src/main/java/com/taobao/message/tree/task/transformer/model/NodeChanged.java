/*
 * A plain holder for four lists of content nodes: new, changed and removed nodes, plus a path. It
 * has no logic of its own. Each setter keeps the list reference it is given, so later changes to
 * that list are visible through the getter.
 */
package com.taobao.message.tree.task.transformer.model;

import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;

public class NodeChanged {

    private List<ContentNode> newNodeList;

    private List<ContentNode> changedNodeList;

    private List<ContentNode> removeNodeList;

    private List<ContentNode> path;

    public List<ContentNode> getNewNodeList() {
        return newNodeList;
    }

    public void setNewNodeList(List<ContentNode> newNodeList) {
        this.newNodeList = newNodeList;
    }

    public List<ContentNode> getChangedNodeList() {
        return changedNodeList;
    }

    public void setChangedNodeList(List<ContentNode> changedNodeList) {
        this.changedNodeList = changedNodeList;
    }

    public List<ContentNode> getRemoveNodeList() {
        return removeNodeList;
    }

    public void setRemoveNodeList(List<ContentNode> removeNodeList) {
        this.removeNodeList = removeNodeList;
    }

    public List<ContentNode> getPath() {
        return path;
    }

    public void setPath(List<ContentNode> path) {
        this.path = path;
    }
}
