/*
 * Turns a query result into a single long: the first column of the first row, or 0 when the cursor
 * has no rows.
 */
package com.taobao.message.tree.core.sqltree.compute;

import com.taobao.android.cipherdb.CipherResultSet;
import com.taobao.message.tree.core.sqltree.BaseSQLComputeHandler;

public class SQLIntegerComputeHandler extends BaseSQLComputeHandler<Long> {
    @Override
    public Long getResult(CipherResultSet cursor) {
        long resutl = getDefault();
        // Only the first row is read; any further rows are ignored.
        if (cursor.next()) {
            resutl = cursor.getLong(0);
        }
        return resutl;
    }

    @Override
    public Long getDefault() {
        return 0L;
    }
}
