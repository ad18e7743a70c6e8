package com.taobao.alimama.services;

/**
 * The signed-in user as the ad services see it: id and nickname.
 */
public class LoginInfo {

    public String userId;

    public String nickname;

    public LoginInfo(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }
}
