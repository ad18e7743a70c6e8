package com.taobao.message.tree.event;

import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;

import io.reactivex.Observable;

/**
 * The change events of the trees of one account.
 */
public interface TreeEventManager {

    void post(TreeEvent event);

    /**
     * The events of a tree that concern the given node, as the mode says (0 any node, 1 the node
     * itself, 2 the nodes along its path).
     */
    Observable<TreeEvent> toObservable(String treeId, String nodeId, int mode);

    boolean check(String treeId, String nodeId, int mode, List<ContentNode> path, ContentNode node);
}
