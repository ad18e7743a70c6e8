/*
 * Turns a package-detail API response into one ExpressionPkg filled with its expressions. Each
 * array element becomes a package through ExpressionPkg.fromApiJson and is tagged with the
 * parser's user id. If the element carries an emoticonDO object, the package gets one Expression
 * per previewInfo entry. Only elements with emoticonDO are collected, and the first collected
 * package is returned.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.datasource.expressiondetail.remote.jdy;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.Expression;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.base.domain.model.ExpressionPkg;
import com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class ExpressionPkgApiParser {
    private String userId;

    public ExpressionPkgApiParser(String userId) {
        this.userId = userId;
    }

    public ExpressionPkg parse(JSONArray jsonArray) throws JSONException {
        // A null array is rejected with a RuntimeException rather than a null result.
        if (jsonArray == null) {
            throw new RuntimeException("parser jsonArray failed! jsonArray is null.");
        }
        if (jsonArray == null) {
            return null;
        }
        List<ExpressionPkg> list = new ArrayList<>();
        ExpressionPkg pkg = null;
        for (int j = 0, len = jsonArray.size(); j < len; j++) {
            JSONObject jsonObj = jsonArray.getJSONObject(j);
            pkg = ExpressionPkg.fromApiJson(jsonObj);
            pkg.setUserId(userId);
            //判断是否满足需求
            JSONObject emoticonDo = jsonObj.getJSONObject("emoticonDO");
            // Elements without emoticonDO are skipped entirely. If none has it, the list stays
            // empty and the get(0) at the end throws IndexOutOfBoundsException.
            if (emoticonDo != null) {
                JSONArray previewArray = emoticonDo.getJSONArray("previewInfo");
                if (previewArray != null) {
                    List<Expression> expressionList = new ArrayList<>();
                    Expression expression;
                    JSONObject previewJSON;
                    // Each preview entry becomes an Expression with status 2 and the current time
                    // as its modify time. Its md5, MIME suffix, height and width are all derived
                    // from dynamic_url through the Utils safe getters. Its name, desc and
                    // preview_url are copied as they are.
                    for (int i = 0, size = previewArray.size(); i < size; i++) {
                        expression = new Expression();
                        previewJSON = previewArray.getJSONObject(i);
                        expression.setModifyTime(System.currentTimeMillis());
                        expression.setStatus(2);
                        String dynamicUrl = previewJSON.getString("dynamic_url");
                        expression.setMd5(Utils.safeGetMd5(dynamicUrl));
                        expression.setMineType(Utils.safeGetSuffix(dynamicUrl));
                        expression.setHeight(Utils.safeGetHeight(dynamicUrl));
                        expression.setWidth(Utils.safeGetWidth(dynamicUrl));
                        expression.setName(previewJSON.getString("name"));
                        expression.setDescription(previewJSON.getString("desc"));
                        expression.setDynamicPath(dynamicUrl);
                        expression.setPreviewPath(previewJSON.getString("preview_url"));
                        expressionList.add(expression);
                    }
                    // The pid is set in a second pass, after all expressions are built, so that
                    // each expression carries the pid of the package it belongs to.
                    for (int i = 0, size = expressionList.size(); i < size; i++) {
                        Expression expr = expressionList.get(i);
                        expr.setPid(pkg.getPid());
                    }
                    // expressionCount equals the number of preview entries. For example, two
                    // previewInfo entries give a count of 2 and append two expressions to the
                    // package's list.
                    pkg.expressionList.addAll(expressionList);
                    pkg.setExpressionCount(expressionList.size());
                }
                list.add(pkg);
            }
        }
        // Only the first collected package is returned, even when the array holds several usable
        // elements.
        return list.get(0);

    }
}
