/*
 * String error codes carried through when login fails; they are plain constants and are compared
 * as whole strings.
 */
package com.taobao.message.launcher.login;

import com.android.alibaba.ip.runtime.IpChange;

/**
 * 透传登录失败错误码
 */
public class PassLoginErrorCode {
    //#ifdef android
    public static transient volatile /* synthetic */ IpChange $ipChange;
    //#endif /* android */

    public static final String APPCODE_DISCONNECT = "1000000";

    public static final String SYSTEM_BLOCK = "1000";

    /**
     * These two codes differ only in their last digit.
     */
    public static final String LOGIN_TIME_OUT_NET_OK = "-10001";
    public static final String LOGIN_TIME_OUT_NET_NULL = "-10002";

    public static final String LOGIN_KICK_OUT = "-10003";
}
