/*
 * A SQL custom function that reads one numeric value from a row held in NodeDataManager; params
 * are the row id, the column name and an optional default, which is 0 when fewer than three params
 * are passed.
 */
package com.taobao.message.tree.core.sqltree.udf;

import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.sqltree.NodeDataManager;
import com.taobao.message.tree.util.ValueUtil;

import java.util.Map;

public class GetIntegerUDF implements CustomFunction {
    private String mIdentifier;

    public GetIntegerUDF(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public FunctionResult callback(String[] params) {
        long result;
        long defaultVlue = Long.valueOf(params.length
                >= 3 ? params[2] : "0");
        long key = Long.valueOf(params[0]);
        String columnName = params[1];
        Map data = ModuleManager.getInstance()
                .get(NodeDataManager.class, mIdentifier)
                .getData(key);
        // A missing row or missing column returns the default directly; otherwise the default is
        // also handed to ValueUtil.getLong as its fallback.
        if (data != null && data.containsKey(columnName)) {
            result = ValueUtil.getLong(data, columnName, defaultVlue);
        } else {
            result = defaultVlue;
        }
        return new FunctionResult(result);
    }
}
