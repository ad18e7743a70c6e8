/*
 * Parses the package-list API response into ExpressionPkg objects through
 * ExpressionPkg.fromApiJson, stamping each with the parser's user id. ExpressionPkgController uses
 * it for the user's package list.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressionpkgs.remote.jdy;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPkgListApiParser {
    private String userId;

    public ExpressionPkgListApiParser(String userId) {
        this.userId = userId;
    }

    public List<ExpressionPkg> parse(JSONArray jsonArray) {
        // A null array gives null, so callers must check the result before using it.
        if (jsonArray == null) {
            return null;
        }

        List<ExpressionPkg> list = new ArrayList<ExpressionPkg>(
                jsonArray.size());
        JSONObject jsonObj;
        ExpressionPkg expressionPkg;
        for (int i = 0, len = jsonArray.size(); i < len; i++) {
            // Each element is read as a string and parsed again as an object. Elements that throw
            // JSONException are skipped, so the result can be shorter than the input but keeps its
            // order.
            try {
                jsonObj = JSON.parseObject(jsonArray.getString(i));
                expressionPkg = ExpressionPkg.fromApiJson(jsonObj);
                expressionPkg.setUserId(userId);
                list.add(expressionPkg);
            } catch (JSONException e) {
            }
        }
        return list;
    }
}
