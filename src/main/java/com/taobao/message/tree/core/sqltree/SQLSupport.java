package com.taobao.message.tree.core.sqltree;

import com.taobao.message.tree.core.model.ContentNode;

import java.util.List;

/**
 * A tree kept in SQL tables that can be read and changed with SQL. Values go in as parameters.
 */
public interface SQLSupport {

    List<ContentNode> queryBySQL(String sql, String[] param);

    void updateBatchBySQL(List<String> sqlList);

    void updateBySQL(String sql, Object[] param);
}
