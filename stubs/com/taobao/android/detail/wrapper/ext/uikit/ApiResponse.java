/* Stand-in for the detail page's gateway answer reader (outside SDK): reads an answer envelope
 * ({"ret":["CODE::message"],"data":{...}}) into success, data and the error's code and text. */
package com.taobao.android.detail.wrapper.ext.uikit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class ApiResponse {
    public boolean success;
    public JSONObject data;
    public String errCode;
    public String errInfo;

    public void parseResult(String result) {
        JSONObject envelope = JSON.parseObject(result);
        JSONArray ret = envelope == null ? null : envelope.getJSONArray("ret");
        String first = ret == null || ret.isEmpty() ? "" : ret.getString(0);
        int split = first.indexOf("::");
        errCode = split >= 0 ? first.substring(0, split) : first;
        errInfo = split >= 0 ? first.substring(split + 2) : "";
        success = "SUCCESS".equals(errCode);
        data = envelope == null ? null : envelope.getJSONObject("data");
    }
}
