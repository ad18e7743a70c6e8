/*
 * One remembered account: an int database id that reads 0 until set, a nick and a logo string;
 * nothing here touches the database itself.
 */
package com.cyrarex.mobile.login.data;

/**
 * 本地保存的登录过的用户
 */
public class UserDO {

    private int dbId;
    private String nick;
    private String logo;

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }
    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
