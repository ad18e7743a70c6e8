package com.taobao.tao.remotebusiness.login;

/**
 * The signed-in account as the request layer sees it: session id, user id and nick (null while signed out).
 */
public class LoginContext {
    public String sid;
    public String userId;
    public String nickname;
}
