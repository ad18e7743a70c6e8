/*
 * A SQL custom function that stores a string under a column of a NodeDataManager row, given row
 * id, column name and value, and returns that value as the SQL result.
 */
package com.taobao.message.tree.core.sqltree.udf;

import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.sqltree.NodeDataManager;

import java.util.Map;

public class PutTextUDF implements CustomFunction {
    private String mIdentifier;
    public PutTextUDF(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public FunctionResult callback(String[] params) {
        long key = Long.valueOf(params[0]);
        String columnName = params[1];
        String value = params[2];
        Map<String, Object> data = ModuleManager.getInstance()
                .get(NodeDataManager.class, mIdentifier)
                .getData(key);
        // Nothing is written when the row id is unknown, yet the value is still returned.
        if (data != null) {
            data.put(columnName, value);
        }
        return new FunctionResult(value);
    }
}
