/*
 * Holds the current and unreceived point amounts, read as strings from the nested data.module
 * object of the response JSON.
 */
package com.taobao.sns.app.mypoint.dao;

import com.ixvanor.base.safejson.SafeJSONObject;

public class MyPointResult {

    public String currentPoint;
    public String unreceivedPoint;

    public MyPointResult(SafeJSONObject jsonObject) {
        SafeJSONObject module = jsonObject.optJSONObject("data").optJSONObject("module");
        currentPoint = module.optString("currentAmount");
        unreceivedPoint = module.optString("unReceivedAmount");
    }
}
