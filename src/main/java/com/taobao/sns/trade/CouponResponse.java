/*
 * Copies the coupon outcome fields out of the reply's "data" object.
 */
package com.taobao.sns.trade;

import com.alibaba.fastjson.JSONObject;

public class CouponResponse {

    public String resCode;
    public String resMsg;
    public boolean showToast;
    public boolean success;
    public String subTitle;
    public String title;
    public JSONObject data;

    public CouponResponse(JSONObject jsonData) {
        this.data = jsonData.getJSONObject("data");
        // When "data" is missing, the strings stay null and both flags stay false. getBooleanValue
        // also gives false for absent keys.
        if (data != null){
            resCode = data.getString("resCode");
            resMsg = data.getString("resMsg");
            showToast = data.getBooleanValue("showToast");
            success = data.getBooleanValue("success");
            subTitle = data.getString("subTitle");
            title = data.getString("title");
        }
    }
}
