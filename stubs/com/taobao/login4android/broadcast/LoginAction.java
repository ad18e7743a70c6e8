/* Stand-in for the sign-in SDK's LoginAction (outside SDK): the sign-in events; each is broadcast with its name as the intent action. */
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_ALIPAY_SSO_CANCEL,
    BIND_ALIPAY_SUCCESS,
    BIND_ALIPAY_FAILED
}
