package com.taobao.tao.remotebusiness.login;

/**
 * The app's sign-in as the request layer uses it: start a login (with or without the login screen), and
 * tell whether the session is valid, whether a login is running and who is signed in.
 */
public interface IRemoteLogin {
    void login(onLoginListener listener, boolean showLoginUI);

    boolean isSessionValid();

    boolean isLogining();

    LoginContext getLoginContext();
}
