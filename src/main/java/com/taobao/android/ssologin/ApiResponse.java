/*
 * Parses a gateway reply into a success flag, error code, error text and data object. parseResult
 * fills these public fields in place and returns the same instance.
 */
package com.taobao.android.ssologin;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口应答的解析: {"ret":["CODE::说明"], "data":{...}}. CODE 为 "SUCCESS" 时成功.
 */
public class ApiResponse {

    public static final String SUCCESS = "SUCCESS";
    private static final String SPLIT = "::";

    public boolean success;
    public String errCode;
    public String errInfo;
    public JSONObject data;

    /**
     * 解析应答并返回自己; 不是合法应答时 success 为 false.
     */
    public ApiResponse parseResult(String content) {
        success = false;
        try {
            JSONObject json = new JSONObject(content);
            JSONArray ret = json.optJSONArray("ret");
            String first = ret != null && ret.length() > 0 ? ret.getString(0) : null;
            if (first != null) {
                int index = first.indexOf(SPLIT);
                // Example: "FAIL_SYS::busy" gives errCode "FAIL_SYS" and errInfo "busy"; text
                // without "::" becomes the whole errCode, with errInfo null.
                errCode = index >= 0 ? first.substring(0, index) : first;
                errInfo = index >= 0 ? first.substring(index + SPLIT.length()) : null;
            }
            data = json.optJSONObject("data");
            // Success needs both the SUCCESS code and a "data" object; a SUCCESS reply without
            // data counts as failed.
            success = SUCCESS.equals(errCode) && data != null;
        } catch (Exception e) {
            errCode = TaoSsoLoginResult.UNKNOWERR;
        }
        return this;
    }
}
