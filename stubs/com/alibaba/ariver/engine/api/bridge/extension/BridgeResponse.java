/* Stand-in for the mini-program container's BridgeResponse (outside SDK): the answer of a bridge
 * call as the JSON the page gets: {"success": true, ...values} or {"error": code,
 * "errorMessage": text}. */
package com.alibaba.ariver.engine.api.bridge.extension;

import com.alibaba.fastjson.JSONObject;

public class BridgeResponse {
    public static final BridgeResponse SUCCESS = new BridgeResponse(successJson());
    public static final Error UNKNOWN_ERROR = new Error(1, "unknown error");
    public static final Error INVALID_PARAM = new Error(2, "invalid parameter");
    public static final Error NOT_FOUND = new Error(3, "not found");
    public static final Error FORBIDDEN_ERROR = new Error(4, "forbidden");
    public static final Error UNAUTHORIZED_USERINFO_ERROR = new Error(11, "unauthorized user info");

    private final JSONObject mData;

    public BridgeResponse(JSONObject data) {
        mData = data;
    }

    public JSONObject get() {
        return mData;
    }

    public static Error newError(int errorCode, String errorMessage) {
        return new Error(errorCode, errorMessage);
    }

    public static BridgeResponse newValue(String key, Object value) {
        JSONObject json = successJson();
        json.put(key, value);
        return new BridgeResponse(json);
    }

    private static JSONObject successJson() {
        JSONObject json = new JSONObject();
        json.put("success", true);
        return json;
    }

    public static class Error extends BridgeResponse {
        private final int mErrorCode;
        private final String mErrorMessage;

        public Error(int errorCode, String errorMessage) {
            super(errorJson(errorCode, errorMessage));
            mErrorCode = errorCode;
            mErrorMessage = errorMessage;
        }

        private static JSONObject errorJson(int errorCode, String errorMessage) {
            JSONObject json = new JSONObject();
            json.put("error", errorCode);
            json.put("errorMessage", errorMessage);
            return json;
        }

        public int getErrorCode() {
            return mErrorCode;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }
    }
}
