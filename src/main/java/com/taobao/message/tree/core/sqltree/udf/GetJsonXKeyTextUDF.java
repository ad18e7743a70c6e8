/*
 * A SQL custom function that reads a string from a nested key path inside a JSON string stored in
 * a NodeDataManager row. Params are row id, column name, default, path depth, then that many keys.
 * A depth of 0 or a null default returns an empty string at once. Otherwise the default stands
 * unless the last key holds a value, and the result is cut to 255 characters.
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

public class GetJsonXKeyTextUDF extends BaseMutilUserObject implements CustomFunction {
    private static final String TAG = "GetJsonTextUDF";

    public GetJsonXKeyTextUDF(String identifier) {
        super(identifier);
    }

    @Override
    public FunctionResult callback(String[] params) {
        String result;
        String rowName = params[0];
        String columnKey = params[1];
        String defaultValue = params[2];
        int keyVmLevel = ValueUtil.getInteger(params[3], 0);;
        if (defaultValue == null
                || keyVmLevel == 0) {
            return new FunctionResult("");
        }
        // Debug builds fail for depths above 5; release builds clamp to 5, so a depth of 6 reads
        // only params[4] through params[8].
        if (keyVmLevel > 5) {
            if (Env.isDebug()) {
                throw new RuntimeException("not support! key > 5");
            } else {
                keyVmLevel = 5;
            }
        }
        result = defaultValue;
        Map data = ModuleManager.getInstance()
                .get(NodeDataManager.class, getIdentifier())
                .getData(Long.valueOf(rowName));
        if (data != null
                && data.containsKey(columnKey)) {
            String jsonValue = ValueUtil.getString(data, columnKey);
            if (jsonValue != null) {
                try {
                    // params[4..] hold the key path; all but the last key descend into nested objects
                    JSONObject jsonObject = JSON.parseObject(jsonValue);
                    // With depth 2, params[4] picks the nested object and params[5] is the final
                    // key. Null keys are skipped, and a missing nested object leaves jsonObject
                    // null, so the default is kept. Too few keys for the depth throws inside the
                    // try.
                    for (int i = 0; i < keyVmLevel - 1; i++) {
                        if (jsonObject != null
                                && params[i + 4] != null) {
                            jsonObject = jsonObject.getJSONObject(params[i + 4]);
                        }
                    }
                    if (jsonObject != null
                            && params[keyVmLevel + 3] != null) {
                        result = jsonObject.getString(params[keyVmLevel + 3]);
                        if (result == null) {
                            result = defaultValue;
                        }
                    }
                } catch (Exception e) {
                    MessageLog.e(TAG, e.getMessage());
                    if (Env.isDebug()) {
                        throw e;
                    }
                }
            }
        }
        // A 400-character value is cut to its first 255 characters; the default is cut the same
        // way.
        if (result != null
                && result.length() > 255) {
            result = result.substring(0, 255);
        }
        if (result == null) {
            result = "";
        }
        return new FunctionResult(result);
    }
}
