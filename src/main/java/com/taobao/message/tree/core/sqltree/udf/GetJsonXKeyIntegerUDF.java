/*
 * A SQL custom function that reads a long from a nested key path inside a JSON string stored in a
 * NodeDataManager row. Params are row id, column name, default, path depth, then that many keys. A
 * depth of 0 or a null default returns 0 with no lookup; otherwise the default stands unless the
 * last key holds a value.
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

public class GetJsonXKeyIntegerUDF extends BaseMutilUserObject implements CustomFunction {
    private static final String TAG = "GetJsonTextUDF";

    public GetJsonXKeyIntegerUDF(String identifier) {
        super(identifier);
    }

    @Override
    public FunctionResult callback(String[] params) {
        long result;
        String rowName = params[0];
        String columnKey = params[1];
        String defaultValue = params[2];
        int keyVmLevel = ValueUtil.getInteger(params[3], 0);;
        if (defaultValue == null
                || keyVmLevel == 0) {
            return new FunctionResult(0L);
        }
        // Debug builds fail for depths above 5; release builds clamp to 5, so a depth of 7 reads
        // only params[4] through params[8].
        if (keyVmLevel > 5) {
            if (Env.isDebug()) {
                throw new RuntimeException("not support! key > 5");
            } else {
                keyVmLevel = 5;
            }
        }
        // The default is parsed before any lookup, so a non-numeric default throws here, outside
        // the try block.
        result = Long.valueOf(defaultValue);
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
                    // With depth 3, params[4] and params[5] pick nested objects and params[6] is
                    // the final key. A null key is skipped rather than descended into, and a
                    // missing nested object leaves jsonObject null, so the default stays. Passing
                    // fewer keys than the depth claims throws inside the try.
                    for (int i = 0; i < keyVmLevel - 1; i++) {
                        if (jsonObject != null
                                && params[i + 4] != null) {
                            jsonObject = jsonObject.getJSONObject(params[i + 4]);
                        }
                    }
                    if (jsonObject != null
                            && params[keyVmLevel + 3] != null) {
                        // A missing last key keeps the default that was set earlier.
                        Long value = jsonObject.getLong(params[keyVmLevel + 3]);
                        if (value != null) {
                            result = value;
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
        return new FunctionResult(result);
    }
}
