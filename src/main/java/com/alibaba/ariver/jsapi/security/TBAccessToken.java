package com.alibaba.ariver.jsapi.security;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 * A mini app's open-platform access token as stored (JSON with accessToken and expirationTime, epoch ms).
 */
public class TBAccessToken implements Serializable {
    public String accessToken;
    public long expirationTime;

    public TBAccessToken() {
    }

    public TBAccessToken(String jsonStr) {
        JSONObject jsonObject = JSONObject.parseObject(jsonStr);
        accessToken = jsonObject.getString("accessToken");
        expirationTime = jsonObject.getLongValue("expirationTime");
    }

    /** Failed when the token is empty or has expired. */
    public boolean isFailure() {
        return TextUtils.isEmpty(accessToken) || expirationTime <= System.currentTimeMillis();
    }
}
