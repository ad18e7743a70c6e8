/*
 * Result of the login call: the user fields also found in the auto-login result, plus a token, an
 * sso token and the URL and id of a check code. All fields are independent and null until set, and
 * nothing here checks that they agree or that any one of them is present.
 */
package com.cyrarex.mobile.login.data;

/**
 * 登录接口结果
 */
public class LoginData {

    private String userId;
    private String nick;
    private String sid;
    private String ecode;
    /**
     * Kept by reference, like the cookie arrays in the other login results.
     */
    private String[] cookies;
    private String token;
    private String ssoToken;
    /**
     * Paired with checkCodeId, but the class does not require both to be set together.
     */
    private String checkCodeUrl;
    private String checkCodeId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
    public String getEcode() {
        return ecode;
    }

    public void setEcode(String ecode) {
        this.ecode = ecode;
    }
    public String[] getCookies() {
        return cookies;
    }

    public void setCookies(String[] cookies) {
        this.cookies = cookies;
    }
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
    public String getSsoToken() {
        return ssoToken;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }
    public String getCheckCodeUrl() {
        return checkCodeUrl;
    }

    public void setCheckCodeUrl(String checkCodeUrl) {
        this.checkCodeUrl = checkCodeUrl;
    }
    public String getCheckCodeId() {
        return checkCodeId;
    }

    public void setCheckCodeId(String checkCodeId) {
        this.checkCodeId = checkCodeId;
    }
}
