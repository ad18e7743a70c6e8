/*
 * Builds the JSON text of the debugging protocol's messages: requests with an id, a method and an
 * optional session and params, and responses that carry either a result or an error object. Every
 * JSONException is swallowed, so a put that fails leaves the object without that field and no
 * exception is thrown.
 */
package com.taobao.android.riverlogger.channel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Messages of the debugging protocol: {"id", "method", "sessionId", "params"} out, {"id", "result" | "error"} back.
 */
public class ChannelProtocol {

    public static JSONObject getError(int code, String message) {
        JSONObject error = new JSONObject();
        JSONObject response = new JSONObject();
        try {
            error.put("code", code);
            error.put("message", message);
            response.put("error", error);
        } catch (JSONException ignore) {
        }
        return response;
    }

    /**
     * params comes in as JSON text and is parsed back into an object, so it nests in the request
     * instead of appearing as a quoted string. Text that is not a JSON object throws, is caught
     * below, and the request goes out without params.
     */
    public static String buildRequest(int id, String method, String sessionId, String params) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("method", method);
            if (sessionId != null) {
                json.put("sessionId", sessionId);
            }
            if (params != null) {
                json.put("params", new JSONObject(params));
            }
        } catch (JSONException ignore) {
        }
        return json.toString();
    }

    public static String buildResponse(int id, String sessionId, JSONObject result, int code, String message) {
        // A non-zero code starts from {"error": {"code", "message"}} and then gets the id; code 0
        // gets "result", with null turned into {}. For example (7, null, null, 0, null) gives
        // {"id":7,"result":{}}.
        JSONObject json = code == 0 ? new JSONObject() : getError(code, message);
        try {
            json.put("id", id);
            if (sessionId != null) {
                json.put("sessionId", sessionId);
            }
            if (code == 0) {
                json.put("result", result == null ? new JSONObject() : result);
            }
        } catch (JSONException ignore) {
        }
        return json.toString();
    }
}
