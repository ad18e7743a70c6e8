/*
 * Callback told when a shared account logs in or out.
 */
package com.taobao.android.ssologin;

/**
 * 共享账号的登录/登出通知.
 */
public interface SsoStatesChangedListener {

    void onSsoLogin(String userName);

    void onSsoLogout();
}
