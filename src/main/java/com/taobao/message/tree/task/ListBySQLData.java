package com.taobao.message.tree.task;

/**
 * Asks for the nodes of a tree that an SQL statement selects.
 */
public class ListBySQLData extends BaseTreeData {

    private String sql;

    public ListBySQLData(String treeId, String sql) {
        super(treeId, null);
        this.sql = sql;
    }

    public String getSql() {
        return sql;
    }
}
