/*
 * A SQL custom function that reads a column value as text from a row held in NodeDataManager;
 * params are row id, column name and an optional default, an empty string when fewer than three
 * params are passed.
 */
package com.taobao.message.tree.core.sqltree.udf;

import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.sqltree.NodeDataManager;
import com.taobao.message.tree.util.ValueUtil;

import java.util.Map;

public class GetTextUDF implements CustomFunction {

    private String mIdentifier;

    public GetTextUDF(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public FunctionResult callback(String[] params) {
        String result;
        String defaultValue = params.length >= 3 ? params[2] : "";
        long key = Long.valueOf(params[0]);
        String columnName = params[1];
        Map data = ModuleManager.getInstance()
                .get(NodeDataManager.class, mIdentifier)
                .getData(key);
        // Only values found in the row are cut to 255 characters; a default returned from the else
        // branch keeps its full length.
        if (data != null && data.containsKey(columnName)) {
            result = ValueUtil.getString(data, columnName, defaultValue);
            if (result != null
                    && result.length() > 255) {
                result = result.substring(0, 255);
            }
        } else {
            result = defaultValue;
        }
        return new FunctionResult(result);
    }
}
