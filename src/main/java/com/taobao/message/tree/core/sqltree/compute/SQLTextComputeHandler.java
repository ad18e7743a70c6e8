/*
 * Turns a query result into a single string: the first column of the first row, or an empty string
 * when the cursor has no rows.
 */
package com.taobao.message.tree.core.sqltree.compute;

import com.taobao.android.cipherdb.CipherResultSet;
import com.taobao.message.tree.core.sqltree.BaseSQLComputeHandler;

public class SQLTextComputeHandler extends BaseSQLComputeHandler<String> {

    @Override
    public String getResult(CipherResultSet cursor) {
        String resutl = getDefault();
        if (cursor.next()) {
            resutl = cursor.getString(0);
        }
        return resutl;
    }

    @Override
    public String getDefault() {
        return "";
    }
}
