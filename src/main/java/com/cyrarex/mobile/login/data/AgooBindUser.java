/*
 * Request parameters for binding the push user: just a session id and a nick, both stored as given
 * and null until set.
 */
package com.cyrarex.mobile.login.data;

/**
 * 推送绑定用户的请求参数
 */
public class AgooBindUser {

    private String sid;
    private String nick;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
