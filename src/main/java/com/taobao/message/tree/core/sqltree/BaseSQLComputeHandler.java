/*
 * Computes a field by running the strategy's SQL on a tree that supports raw queries, then turning
 * the rows into a value through the subclass's getResult. A tree without raw-query support, a null
 * node, a null SQL text or a failed query each end in getDefault.
 */
package com.taobao.message.tree.core.sqltree;

import com.taobao.android.cipherdb.CipherDBQueryResult;
import com.taobao.android.cipherdb.CipherResultSet;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.tree.core.Computer;
import com.taobao.message.tree.core.Tree;
import com.taobao.message.tree.core.model.ContentNode;
import com.taobao.message.tree.core.model.Strategy;

/**
 * Computes a field with the select statement in the strategy's data; every '?' in it takes the
 * node's id. Trees that cannot answer raw SQL give the default.
 */
public abstract class BaseSQLComputeHandler<T> implements Computer.Handler {

    private static final String TAG = "BaseSQLComputeHandler";

    public abstract T getResult(CipherResultSet resultSet);

    public abstract T getDefault();

    @Override
    public Object handle(Tree tree, ContentNode node, Strategy strategy) {
        if (!(tree instanceof RawSQLSupport) || node == null || strategy.getData() == null) {
            return getDefault();
        }
        String sql = strategy.getData();
        // Counts every '?' character, even one inside a quoted literal, so "select x from t where
        // a=? or b=?" gets two parameters, both the node id.
        int count = 0;
        for (int i = 0; i < sql.length(); i++) {
            if (sql.charAt(i) == '?') {
                count++;
            }
        }
        Object[] params = new Object[count];
        for (int i = 0; i < count; i++) {
            params[i] = node.getNodeId();
        }
        RawSQLSupport support = (RawSQLSupport) tree;
        CipherDBQueryResult result = support.rawQuery(sql, params);
        // A null result or result set is logged and gives the default, with nothing to recycle.
        if (result == null || result.cipherResultSet == null) {
            MessageLog.e(TAG, "query failed: " + sql);
            return getDefault();
        }
        // The set goes back to recycle under the same SQL text whether getResult returns or
        // throws.
        try {
            return getResult(result.cipherResultSet);
        } finally {
            support.recycle(sql, result.cipherResultSet);
        }
    }
}
