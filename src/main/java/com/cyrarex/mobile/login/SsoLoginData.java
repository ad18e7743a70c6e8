/*
 * Holder for the sso login result, with the same user id, nick, sid and ecode fields as the
 * auto-login result, but with its cookie array named loginCookie; setters store values unchecked.
 */
package com.cyrarex.mobile.login;

/**
 * 免登（sso）接口结果
 */
public class SsoLoginData {

    private String userId;
    private String nick;
    private String sid;
    private String ecode;
    /**
     * Stored and returned by reference, so a caller editing the array edits what this object
     * holds.
     */
    private String[] loginCookie;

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
    public String[] getLoginCookie() {
        return loginCookie;
    }

    public void setLoginCookie(String[] loginCookie) {
        this.loginCookie = loginCookie;
    }
}
