package com.taobao.message.tree.core.model;

/**
 * A place in a tree: its own id and the id of its parent (the text "null" at the root).
 */
public interface Node {

    String getNodeId();

    String getParentId();
}
