/*
 * Holds one pay result, read either from a result broadcast Intent or from a string map. Both
 * constructors also build alipayResult, a small JSON-like string of result, memo and code. If
 * reading fails, the exception is logged and any field not yet set stays null.
 */
package com.alibaba.ariver.pay;

import android.content.Intent;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

public class ResultInfo {

    public static final String RESULT_CODE_SUCCESS = "9000";
    public static final String RESULT_CODE_CANCEL = "6001";
    public static final String RESULT_CODE_FAIL = "4000";
    public static final String RESULT_CODE_WORKING = "8000";
    public static final String RESULT_CODE_NETWORK_ERROR = "6002";
    public static final String RESULT_CODE_UNKNOWN_RESULT = "6004";

    public static final String RESULT_PARAM_WRONG = "4001";

    /**
     * code comes from the "resultStatus" key and is what handleProPayResult reports as
     * "resultCode".
     */
    public String code;
    public String alipayResult;
    public String memo;
    public String result;
    public String openTime;
    public String extendIndo;
    public String netError;

    public ResultInfo(Intent data) {
        try {
            code = data.getStringExtra("resultStatus");
            memo = data.getStringExtra("memo");
            result = data.getStringExtra("result");

            openTime = data.getStringExtra("openTime");
            extendIndo = data.getStringExtra("extendInfo");
            netError = data.getStringExtra("netError");
            // Values are joined in as plain text, so a null value appears as the text null. For
            // example, result null, memo "m" and code "9000" give
            // {"result":"null","memo":"m","code":"9000"}.
            alipayResult = "{\"result\":\"" + result + "\",\"memo\":\"" + memo + "\",\"code\":\"" + code + "\"}";

        } catch (Exception e) {
            RVLogger.w(ResultInfo.class.getSimpleName(), "Result parse error!=" + e.getMessage());
        }

    }

    /**
     * Only code, memo and result are filled here; openTime, extendIndo and netError stay null. A
     * null map throws on the first get, which is caught and logged, leaving every field null.
     */
    public ResultInfo(Map<String,String> data) {
        try {
            code = data.get("resultStatus");
            memo = data.get("memo");
            result = data.get("result");

            alipayResult = "{\"result\":\"" + result + "\",\"memo\":\"" + memo + "\",\"code\":\"" + code + "\"}";

        } catch (Exception e) {
            RVLogger.w(ResultInfo.class.getSimpleName(), "Result parse error!=" + e.getMessage());
        }

    }

}
