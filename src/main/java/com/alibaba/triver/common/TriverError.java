/*
 * Fixed error kinds, each pairing an error code string with a readable message, plus a JSON form
 * of the pair.
 */
package com.alibaba.triver.common;

import com.alibaba.fastjson.JSONObject;

public enum TriverError {

    EMPTY_REQUEST_APP("AI_EMPTY_REQUEST_APP", "服务端接口未返回请求的AppInfo或请求的AppInfo异常"),
    SYSTEM_ERROR("AC_SYSTEM_ERROR", "系统错误"),
    INVALID_APP_URL("AC_INVALID_APP_URL", "程序包无法下载"),
    BAD_APP_CONFIG("AC_BAD_APP_CONFIG", "程序包解析失败"),
    PARAM_ERROR("AC_PARAM_ERROR", "参数为空或解析失败"),
    INVALID_OPERATION("INVALID_OPERATION", "无效的操作"),
    JSC_INIT_TIMEOUT("RT_JSC_INIT_TIMEOUT", "JSC初始化超时"),
    LAUNCHER_COMMON_ERROR("AC_LAUNCHER_COMMON_ERROR", "launcher失败");


    /**
     * Public and not final, so writing to a field changes that constant for every user in the
     * process.
     */
    public String errorCode;
    public String errorMsg;

    TriverError(String errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }



    /**
     * Builds a new object on each call holding the errorCode and errorMsg keys.
     */
    public JSONObject toJson() {
        JSONObject result = new JSONObject();
        result.put("errorCode", errorCode);
        result.put("errorMsg", errorMsg);
        return result;
    }

}
