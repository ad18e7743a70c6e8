/*
 * A mutable request that callers fill through the nested Builder and that CallManager.call reads.
 * build returns the same instance the builder keeps writing to. A builder used again after build
 * therefore changes a request already handed out.
 */
package com.taobao.message.message_open_api.core;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * One open API call: the API name, its parameters and how to make it (identity of the account,
 * timeout in ms, 0 for none, login and ecode needs).
 */
public class CallRequest {
    public String api;
    public JSONObject data;
    public String identity;
    /**
     * CallManager compares this with > 0, so a negative value also means no timeout.
     */
    public int timeout;
    public boolean needLogin;
    public boolean needEcode;

    public static class Builder {
        private final CallRequest request = new CallRequest();

        public Builder api(String api) {
            request.api = api;
            return this;
        }

        public Builder data(String data) {
            // Parses the JSON text with fastjson, so malformed text throws here. Null clears the
            // data, and CallManager later replaces missing data with an empty object.
            request.data = data == null ? null : JSON.parseObject(data);
            return this;
        }

        public Builder data(JSONObject data) {
            request.data = data;
            return this;
        }

        public Builder identity(String identity) {
            request.identity = identity;
            return this;
        }

        public Builder timeout(int timeout) {
            request.timeout = timeout;
            return this;
        }

        public Builder needLogin(boolean needLogin) {
            request.needLogin = needLogin;
            return this;
        }

        public Builder needEcode(boolean needEcode) {
            request.needEcode = needEcode;
            return this;
        }

        public CallRequest build() {
            return request;
        }
    }
}
