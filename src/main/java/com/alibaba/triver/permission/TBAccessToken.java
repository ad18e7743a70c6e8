/*
 * Holds an access token together with its absolute expiry time, either filled in directly or
 * parsed from a JSON string with "accessToken" and "expirationTime" keys. isFailure tells callers
 * whether the token can still be used.
 */
package com.alibaba.triver.permission;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class TBAccessToken implements Serializable {
    public String accessToken;
    public long expirationTime;

    public TBAccessToken() {

    }

    public TBAccessToken(String jsonStr) {
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        accessToken = jsonObject.getString("accessToken");
        expirationTime = jsonObject.getLong("expirationTime");
    }

    public boolean isFailure() {
        // expirationTime is compared to System.currentTimeMillis, so it must be epoch
        // milliseconds, and a token expiring exactly now already counts as failed.
        return TextUtils.isEmpty(accessToken) || expirationTime <= System.currentTimeMillis();
    }
}
