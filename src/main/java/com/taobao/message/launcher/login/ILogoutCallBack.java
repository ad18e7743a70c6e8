package com.taobao.message.launcher.login;

/**
 * Result of ILoginService.logout: the signed-out user id, or an error code and message.
 */
public interface ILogoutCallBack {

    void onLogoutSuccess(long userId);

    void onLogoutError(String errorCode, String errorMsg);
}
