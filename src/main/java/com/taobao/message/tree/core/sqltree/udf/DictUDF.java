/*
 * A SQL custom function that parses its first argument as a JSON object, stores it in the
 * NodeDataManager picked by the identifier, and returns the id that registerData hands back, so
 * later calls can find the row by that id.
 */
package com.taobao.message.tree.core.sqltree.udf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.sqlite.CustomFunction;
import com.taobao.message.sqlite.FunctionResult;
import com.taobao.message.tree.ModuleManager;
import com.taobao.message.tree.core.sqltree.NodeDataManager;

/**
 * 存储字典
 */
public class DictUDF implements CustomFunction {

    /**
     * Key passed to ModuleManager to choose which NodeDataManager instance receives the data.
     */
    private String mIdentifier;

    public DictUDF(String identifier) {
        mIdentifier = identifier;
    }

    @Override
    public FunctionResult callback(String[] params) {
        JSONObject jsonObject = JSON.parseObject(params[0]);
        if (jsonObject != null) {
            long id = ModuleManager.getInstance()
                    .get(NodeDataManager.class, mIdentifier)
                    .registerData(jsonObject);
            return new FunctionResult(id);
        }
        // -1 is returned when parsing yields no object; a parse exception is not caught here.
        return new FunctionResult(-1L);
    }
}
