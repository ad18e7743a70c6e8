/*
 * Login state and event codes kept as strings, so receivers such as LoginMonitor compare them by
 * value with TextUtils.equals. GET_TOKEN_FAILED holds the same string as LOGIN_TIME_OUT, so a
 * receiver cannot tell those two apart.
 */
package com.taobao.message.launcher.login;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 登录事件
 */
public class LoginEvent {
    //#ifdef android
    public static transient volatile /* synthetic */ IpChange $ipChange;
    //#endif /* android */

    /**
     * 空闲状态
     */
    public static final String IDEL = "-00001";
    /**
     * 登录成功
     */
    public static final String LOGIN_SUCCESS = "00001";
    /**
     * These are compared as whole strings, so leading zeros count: "000014" does not match
     * "00014".
     */
    public static final String LOGIN_TRIGLE_LOGOUT = "000014";

    public static final String LOGIN_TRIGLE_LOGIN = "000013";

    /**
     * 被踢下线
     */
    public static final String KICK_OFF = "00009";

    /**
     * 登录中
     */
    public static final String LOIGNING = "000010";

    /**
     * 登录出错
     */
    public static final String LOGIN_FAILED = "00003";

    /**
     * 登出
     */
    public static final String LOG_OUT = "000011";

    /**
     * 登陆超时
     */
    public static final String LOGIN_TIME_OUT = "000012";

    /**
     * 获取token失败
     */
    public static final String GET_TOKEN_FAILED = LOGIN_TIME_OUT;

}
