package com.taobao.utils;

/**
 * Gives the ad SDK the user who signed in last.
 */
public interface ILoginInfoGetter {

    LoginInfo getLastLoginUserInfo();
}
