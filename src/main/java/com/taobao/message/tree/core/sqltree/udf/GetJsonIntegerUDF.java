/*
 * A SQL custom function that reads a long from inside a JSON string stored in a NodeDataManager
 * row. Params are row id, column name, JSON key and an optional default, which is 0 with fewer
 * than four params. The row is looked up by id, the column read as a string and parsed as a JSON
 * object, then the key is read; a miss at any step returns the default. The identifier kept by
 * BaseMutilUserObject picks which NodeDataManager instance is used.
 */
package com.taobao.message.tree.core.sqltree.udf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.sqltree.NodeDataManager;
import com.taobao.message.tree.util.BaseMutilUserObject;
import com.taobao.message.tree.util.ValueUtil;

import java.util.Map;

public class GetJsonIntegerUDF extends BaseMutilUserObject implements CustomFunction {

    private static final String TAG = "GetJsonIntegerUDF";

    public GetJsonIntegerUDF(String identifier) {
        super(identifier);
    }

    @Override
    public FunctionResult callback(String[] params) {
        long result;
        // Long.valueOf throws NumberFormatException for a non-numeric default or row id, and these
        // run before the try block, so that error reaches the caller.
        long defaultValue = Long.valueOf(params.length
                >= 4 ? params[3] : "0");
        long rowName = Long.valueOf(params[0]);
        String colunName = params[1];
        String jsonKey = params[2];
        Map data = ModuleManager.getInstance()
                .get(NodeDataManager.class, getIdentifier())
                .getData(rowName);
        if (data != null
                && data.containsKey(colunName)) {
            String jsonValue = ValueUtil.getString(data, colunName);
            if (jsonValue != null) {
                try {
                    JSONObject jsonObject = JSON.parseObject(jsonValue);
                    if (jsonObject != null) {
                        // getLong returns a boxed Long, so a missing JSON key yields null
                        // and falls back to the default.
                        Long value = jsonObject.getLong(jsonKey);
                        result = value != null ? value : defaultValue;
                    } else {
                        result = defaultValue;
                    }
                } catch (Exception e) {
                    result = defaultValue;
                    MessageLog.e(TAG, e.getMessage());
                    if (Env.isDebug()) {
                        throw e;
                    }
                }
            } else {
                result = defaultValue;
            }
        } else {
            result = defaultValue;
        }
        return new FunctionResult(result);
    }
}
