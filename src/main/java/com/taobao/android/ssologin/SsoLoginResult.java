/*
 * Carries the return code and message of an SSO login attempt.
 */
package com.taobao.android.ssologin;

/**
 * SSO 登录的结果: 成功与否, 以及失败时的错误码和说明.
 */
public class SsoLoginResult {

    public String mRetCode;
    public String mRetInfo;

    public boolean isSuccess() {
        return false;
    }
}
