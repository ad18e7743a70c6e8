package com.taobao.message.launcher.login;

/**
 * Result of ILoginService.login: the signed-in user id, or an error code and message.
 */
public interface ILoginCallBack {

    void onLoginSuccess(Long userId);

    void onLoginError(String errorCode, String errorMsg);
}
