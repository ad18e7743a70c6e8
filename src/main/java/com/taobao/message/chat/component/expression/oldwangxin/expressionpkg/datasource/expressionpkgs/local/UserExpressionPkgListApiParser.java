/*
 * Rebuilds ExpressionPkg objects from a JSON array whose elements are package JSON strings, using
 * ExpressionPkg.fromDBJSONObj. Each package is stamped with the parser's user id and the current
 * time as its modify time.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.local;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.ArrayList;
import java.util.List;

public class UserExpressionPkgListApiParser {
    private String userId;

    public UserExpressionPkgListApiParser(String userId) {
        this.userId = userId;
    }

    public List<ExpressionPkg> parse(JSONArray jsonArray) {
        // A null array gives null, not an empty list.
        if (jsonArray == null) {
            return null;
        }
        List<ExpressionPkg> list = new ArrayList<ExpressionPkg>(jsonArray.size());
        JSONObject jsonObj;
        ExpressionPkg expressionPkg;
        for (int i = 0, len = jsonArray.size(); i < len; i++) {
            // An element that throws JSONException is dropped silently. For example, one bad
            // element out of five yields a list of four, still in the input order.
            try {
                String jsonStr = jsonArray.getString(i);
                jsonObj = JSON.parseObject(jsonStr);
                expressionPkg = new ExpressionPkg();
                ExpressionPkg.fromDBJSONObj(expressionPkg, jsonObj);
                expressionPkg.setModifyTime(System.currentTimeMillis());
                expressionPkg.setUserId(userId);
                list.add(expressionPkg);
            } catch (JSONException e) {
            }
        }
        return list;
    }
}
