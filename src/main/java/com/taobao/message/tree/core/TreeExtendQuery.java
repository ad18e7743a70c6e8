package com.taobao.message.tree.core;

import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;

/**
 * Queries on a tree beyond the plain node lookups: the nodes with stretch rules.
 */
public interface TreeExtendQuery {

    List<ContentNode> listStretchOrderByPriority(Tree tree, int order);

    List<ContentNode> listPrepareStretch(Tree tree);
}
