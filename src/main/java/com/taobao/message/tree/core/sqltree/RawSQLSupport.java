package com.taobao.message.tree.core.sqltree;

import com.taobao.android.cipherdb.CipherDBQueryResult;
import com.taobao.android.cipherdb.CipherResultSet;

/**
 * A tree kept in SQL tables that answers raw queries; the caller hands each result set back to
 * recycle when done.
 */
public interface RawSQLSupport {

    CipherDBQueryResult rawQuery(String sql, Object[] params);

    void recycle(String sql, CipherResultSet resultSet);

    void cleanRecyclePool();
}
