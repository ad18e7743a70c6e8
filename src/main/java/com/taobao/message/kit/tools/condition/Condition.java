package com.taobao.message.kit.tools.condition;

/**
 * A node of a query condition tree: a leaf compares one column, a set node (and/or) joins its
 * children. The db layer turns the tree into a where clause.
 */
public interface Condition {

    void addCondition(Condition... conditions);
}
