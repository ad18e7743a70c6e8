/*
 * Pairs an app token with a public key string; both are plain strings set by callers, and the key
 * is not parsed or checked here.
 */
package com.cyrarex.mobile.login.data;

/**
 * 应用令牌与 RSA 公钥
 */
public class AppTokenData {

    private String token;
    private String pubKey;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public String getPubKey() {
        return pubKey;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }
}
