/*
 * A SQL custom function that reads a string from inside a JSON string stored in a NodeDataManager
 * row. Params are row id, column name, JSON key and an optional default, an empty string with
 * fewer than four params. Each missing row, column, value, object or key yields the default. Parse
 * errors are logged and give the default in release builds but are rethrown in debug builds.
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

public class GetJsonTextUDF extends BaseMutilUserObject implements CustomFunction {

    private static final String TAG = "GetJsonTextUDF";

    public GetJsonTextUDF(String identifier) {
        super(identifier);
    }

    @Override
    public FunctionResult callback(String[] params) {
        String result;
        String defaultValue = params.length
                >= 4 ? params[3] : "";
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
                        // fastjson's getString also renders non-string values such as numbers as
                        // text.
                        result = jsonObject.getString(jsonKey);
                        if (result == null) {
                            result = defaultValue;
                        }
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
        // Every result, the default included, is cut to 255 characters, so a 300-character value
        // returns its first 255.
        if (result != null
                && result.length() > 255) {
            result = result.substring(0, 255);
        }
        // params[3] can itself be null, so a null result becomes an empty string before it is
        // returned.
        if (result == null) {
            result = "";
        }
        return new FunctionResult(result);
    }
}
