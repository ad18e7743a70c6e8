/*
 * A user's name, logo and action strings as carried in a message; it is Serializable so that
 * MsgDetaiContentDO, which holds one, can be serialized as well.
 */
package com.cyrarex.mobile.msgcenter.data;

import java.io.Serializable;

/**
 * 消息里的用户信息
 */
public class MsgCenterUserInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uname;
    private String ulogo;
    private String uaction;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }
    public String getUlogo() {
        return ulogo;
    }

    public void setUlogo(String ulogo) {
        this.ulogo = ulogo;
    }
    public String getUaction() {
        return uaction;
    }

    public void setUaction(String uaction) {
        this.uaction = uaction;
    }
}
