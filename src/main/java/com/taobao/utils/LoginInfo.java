package com.taobao.utils;

import android.text.TextUtils;

/**
 * The signed-in user as the ad SDK sees it: nick name and user id.
 */
public class LoginInfo {
    public String nickname;
    public String userId;

    public LoginInfo(String nickname, String userId) {
        this.nickname = nickname;
        this.userId = userId;
    }

    /** Valid when it names a user. */
    public boolean isValid() {
        return !TextUtils.isEmpty(userId);
    }
}
