package com.taobao.message.datasdk.ext.wx.net.http;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Tokens of each account for the wx http servers: the sign key and token (uniqkey, token) and the
 * web token, each kept until it expires (expire is in seconds).
 */
public class HttpTokenManager {

    private static final HttpTokenManager sInstance = new HttpTokenManager();

    private final ConcurrentHashMap<String, Token> mSignTokens = new ConcurrentHashMap<>();
    private final Map<String, Token> mWebTokens = new ConcurrentHashMap<>();

    private static class Token {
        final String key;
        final String value;
        final long expireAt;

        Token(String key, String value, int expireSeconds) {
            this.key = key;
            this.value = value;
            this.expireAt = expireSeconds > 0 ? System.currentTimeMillis() + expireSeconds * 1000L : Long.MAX_VALUE;
        }

        boolean valid() {
            return System.currentTimeMillis() < expireAt;
        }
    }

    public static HttpTokenManager getInstance() {
        return sInstance;
    }

    /**
     * {uniqkey, token} of the account, or null when there is none or it expired.
     */
    public String[] getSignKeyAndToken(String account) {
        if (account == null) {
            return null;
        }
        Token token = mSignTokens.get(account);
        if (token == null || !token.valid()) {
            if (token != null) {
                mSignTokens.remove(account, token);
            }
            return null;
        }
        return new String[]{token.key, token.value};
    }

    public void setSignKeyAndToken(String account, String uniqkey, String token, int expire) {
        if (account != null && !TextUtils.isEmpty(uniqkey) && !TextUtils.isEmpty(token)) {
            mSignTokens.put(account, new Token(uniqkey, token, expire));
        }
    }

    /**
     * Saves the sign token of a server answer {"uniqkey":..,"token":..,"expire":..}.
     */
    public void parseAndSaveSignToken(String account, String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = JSON.parseObject(json);
            setSignKeyAndToken(account, object.getString("uniqkey"), object.getString("token"), object.getIntValue("expire"));
        } catch (Exception e) {
            // an answer that is no JSON saves nothing
        }
    }

    public void setWxWebToken(String account, String webToken, int expire) {
        if (account != null && !TextUtils.isEmpty(webToken)) {
            mWebTokens.put(account, new Token(null, webToken, expire));
        }
    }
}
