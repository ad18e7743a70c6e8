/*
 * Builds mocked HTTP error payloads with the keys url, error and errorMessage; only the
 * four-argument overload also adds status. The private constructor keeps it a static utility.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import com.alibaba.fastjson.JSONObject;

public class RVToolsHttpInjectHelper {

    private RVToolsHttpInjectHelper() {
    }

    public static JSONObject generateHttpError(String url, int httpStatus, int errorCode, String errorMsg) {
        JSONObject data = new JSONObject();
        data.put("url", url);
        data.put("status", httpStatus);
        data.put("error", errorCode);
        data.put("errorMessage", errorMsg);
        return data;
    }

    /**
     * Leaves out status, so every helper built on this overload carries only an error code. For
     * example, generate404HttpError("u") gives {url:"u", error:404, errorMessage:"mocked 404
     * error"}.
     */
    public static JSONObject generateHttpError(String url, int errorCode, String errorMsg) {
        JSONObject data = new JSONObject();
        data.put("url", url);
        data.put("error", errorCode);
        data.put("errorMessage", errorMsg);
        return data;
    }

    /**
     * For example, generate502HttpError("u") yields {url:"u", status:502, error:13,
     * errorMessage:"mocked 502 error"}.
     */
    public static JSONObject generate502HttpError(String url) {
        return generateHttpError(url, 502, 13, "mocked 502 error");
    }

    public static JSONObject generate403HttpError(String url) {
        return generateHttpError(url, 403, 11, "mocked 403 error");
    }

    public static JSONObject generate404HttpError(String url) {
        return generateHttpError(url, 404, "mocked 404 error");
    }

    public static JSONObject generate500HttpError(String url) {
        return generateHttpError(url, 500, "mocked 500 error");
    }

    /**
     * This helper and the two after it send only a small error code with a fixed message and no
     * HTTP status.
     */
    public static JSONObject generateHttpServerError(String url) {
        return generateHttpError(url, 12, "模拟服务器错误");
    }

    public static JSONObject generateNoRightToInvoke(String url) {
        return generateHttpError(url, 4, "模拟无权限调用");
    }

    public static JSONObject generateNotGrantPermission(String url) {
        return generateHttpError(url, 10, "模拟未授权调用");
    }
}
