/*
 * Event carrying whether the user logged in (1) or out (2).
 */
package com.taobao.sns.model;

/**
 * 登录状态变化事件
 */
public class LoginEvent {
    public LoginEvent(int action){
        this.action = action;
    }
    public int action;
    public static final int KEY_LOGIN_IN = 1;
    public static final int KEY_LOGIN_OUT = 2;
}
