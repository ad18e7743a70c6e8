package com.taobao.message.tree.core;

import com.taobao.message.tree.config.TreeConfig;
import com.taobao.message.tree.core.model.ComputedDefault;
import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;

/**
 * One tree of nodes: built from its config, then read and changed node by node.
 */
public interface Tree {

    String getTreeId();

    String getTreeVersion();

    TreeConfig getConfig();

    ContentNode getRootNode();

    ContentNode getNode(String nodeId);

    ContentNode getParentNode(String nodeId);

    List<ContentNode> getChildNodeList(String nodeId);

    /**
     * The nodes from the given node up to the root.
     */
    List<ContentNode> getPathNodeList(String nodeId);

    List<ContentNode> getAllNode();

    List<ContentNode> getLevelAllNode();

    Tree addNode(List<? extends ContentNode> nodes);

    Tree updateObjectNode(List<String> nodeIds, List<Object> objects);

    Tree removeNode(List<String> nodeIds);

    /**
     * The node whose unique key is given.
     */
    ContentNode getLinkNode(String uniqueKey);

    boolean build(String treeVersion, List<? extends ContentNode> nodes, TreeConfig config,
                  List<ComputedDefault> computedDefaultList);

    void destory();
}
