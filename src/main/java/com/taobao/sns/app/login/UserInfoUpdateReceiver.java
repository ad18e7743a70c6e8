package com.taobao.sns.app.login;

/**
 * The older home screen's name for the "user_info_update" receiver (com.taobao.sns.login), which
 * keeps each account's avatar for the login page.
 */
public class UserInfoUpdateReceiver extends com.taobao.sns.login.UserInfoUpdateReceiver {
}
