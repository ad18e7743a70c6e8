/*
 * Carries one change notification for a tree: the tree id, the event type, the affected nodes, an
 * ordered node path, and a force flag that TreeEventManagerImpl reads to skip per-node filtering.
 * Each getter, each setter and toString first checks the static $ipChange hook. When the hook
 * holds an IpChange, the call goes to its ipc$dispatch with a method signature string and the
 * receiver plus arguments, and the field is neither read nor written. The constructors do no such
 * check and store the given references directly.
 */
package com.taobao.message.tree.event;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;

public class TreeEvent {
    /**
     * Shared by every instance of the class, so installing it reroutes all accessors at once.
     * While it is null, each accessor reads or writes its own field.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * tree标识
     */
    private String treeId;
    /**
     * 事件类型
     */
    private TreeEventEnum type;
    /**
     * 节点列表
     */
    private List<ContentNode> nodeList;

    /**
     * 链表结构
     */
    private List<ContentNode> path;

    /**
     * 事件强制触发，不再进行节点过滤
     */
    private boolean force = false;

    /**
     * Leaves every reference field null and force false, so callers must use the setters before
     * the event is filtered or printed.
     */
    public TreeEvent(){}

    /**
     * 构造函数
     * @param treeId    tree标识
     * @param type      事件类型
     * @param nodeList  节点列表
     * @param path      链表结构
     */
    public TreeEvent(String treeId,TreeEventEnum type, List<ContentNode> nodeList, List<ContentNode> path) {
        // The lists are stored by reference, so later changes to the caller's lists show through
        // this event. force stays false.
        this.treeId = treeId;
        this.type = type;
        this.nodeList = nodeList;
        this.path = path;
    }

    public List<ContentNode> getNodeList() {
        final IpChange ipChange = $ipChange;
        // instanceof is false for null, so this branch runs only when a hook is installed. The
        // string names the method plus its JVM descriptor.
        if (ipChange instanceof IpChange) {
            return (List<ContentNode>)ipChange.ipc$dispatch("getNodeList.()Ljava/util/List;", new Object[]{this});
        }

        return nodeList;
    }

    public void setNodeList(List<ContentNode> nodeList) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNodeList.(Ljava/util/List;)V", new Object[]{this, nodeList});
            return;
        }

        this.nodeList = nodeList;
    }

    public String getTreeId() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("getTreeId.()Ljava/lang/String;", new Object[]{this});
        }

        return treeId;
    }

    public void setTreeId(String treeId) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTreeId.(Ljava/lang/String;)V", new Object[]{this, treeId});
            return;
        }

        this.treeId = treeId;
    }

    public TreeEventEnum getType() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (TreeEventEnum)ipChange.ipc$dispatch("getType.()Lcom/taobao/message/tree/event/TreeEventEnum;", new Object[]{this});
        }

        return type;
    }

    public void setType(TreeEventEnum type) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setType.(Lcom/taobao/message/tree/event/TreeEventEnum;)V", new Object[]{this, type});
            return;
        }

        this.type = type;
    }

    public List<ContentNode> getPath() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (List<ContentNode>)ipChange.ipc$dispatch("getPath.()Ljava/util/List;", new Object[]{this});
        }

        return path;
    }

    public void setPath(List<ContentNode> path) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setPath.(Ljava/util/List;)V", new Object[]{this, path});
            return;
        }

        this.path = path;
    }

    public boolean isForce() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // The cast unboxes the dispatched result, so a null result from ipc$dispatch would
            // throw NullPointerException here.
            return (boolean)ipChange.ipc$dispatch("isForce.()Z", new Object[]{this});
        }

        return force;
    }

    public void setForce(boolean force) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // force is autoboxed into the argument array.
            ipChange.ipc$dispatch("setForce.(Z)V", new Object[]{this, force});
            return;
        }

        this.force = force;
    }

    @Override
    public String toString() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String)ipChange.ipc$dispatch("toString.()Ljava/lang/String;", new Object[]{this});
        }

        // Null fields print as the text null, and the lists print through their own toString.
        return "TreeEvent{" +
                "treeId='" + treeId + '\'' +
                ", type=" + type +
                ", nodeList=" + nodeList +
                ", path=" + path +
                ", force=" + force +
                '}';
    }
}
