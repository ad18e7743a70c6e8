package com.taobao.tao.remotebusiness.login;

/**
 * Told how a login asked for by the request layer ended.
 */
public interface onLoginListener {
    void onLoginSuccess();

    void onLoginFail();

    void onLoginCancel();
}
