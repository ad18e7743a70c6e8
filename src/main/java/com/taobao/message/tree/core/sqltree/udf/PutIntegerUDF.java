/*
 * A SQL custom function that writes a long into a column of a row held in NodeDataManager, using
 * params row id, column name and value, and returns that value as the SQL result.
 */
package com.taobao.message.tree.core.sqltree.udf;

import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.sqltree.NodeDataManager;
import com.taobao.message.tree.util.ValueUtil;

import java.util.Map;

public class PutIntegerUDF implements CustomFunction {

    private String mIdentifier;
    public PutIntegerUDF(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public FunctionResult callback(String[] params) {
        long key = Long.valueOf(params[0]);
        String columnName = params[1];
        // 0 is the fallback that ValueUtil receives for the value argument.
        long value = ValueUtil.getLong(params[2], 0L);
        Map<String, Object> data = ModuleManager.getInstance()
                .get(NodeDataManager.class, mIdentifier)
                .getData(key);
        // An unknown row id writes nothing but still returns the value.
        if (data != null) {
            data.put(columnName, value);
        }
        return new FunctionResult(value);
    }
}
