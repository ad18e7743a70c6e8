package com.taobao.message.datasdk.ext.wx.casc.protocol;

/**
 * Answer to a token request: 0 for success, and the token.
 */
public class GetTokenResponse {

    private int retCode;
    private String token;

    public int getRetCode() {
        return retCode;
    }

    public void setRetCode(int retCode) {
        this.retCode = retCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
