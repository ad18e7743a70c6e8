package com.taobao.message.tree.core;

import java.util.List;

/**
 * The trees of one account, keyed by tree id.
 */
public interface TreeManager {

    boolean initTree(String treeId);

    void releaseTree(String treeId);

    Tree getTree(String treeId);

    List<Tree> getAllTree();
}
