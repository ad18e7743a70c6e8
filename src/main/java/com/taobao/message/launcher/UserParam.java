/*
 * Holds the user data passed in for initialization. The id and nick are fixed at construction,
 * while the target type and avatar can be changed later.
 */
package com.taobao.message.launcher;

/**
 * 用户参数信息，用于初始化
 */

public class UserParam {
    private String userId;
    private String userNick;
    /**
     * Stays "3" when the two-argument constructor is used.
     */
    private String targetType = "3";
    /**
     * Null until setAvator is called; neither constructor sets it.
     */
    private String avator;

    public UserParam(String userId, String userNick) {
        this.userId = userId;
        this.userNick = userNick;
    }

    public UserParam(String userId, String userNick, String targetType) {
        this.userId = userId;
        this.userNick = userNick;
        this.targetType = targetType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserNick() {
        return userNick;
    }

    public String getTargetType() {
        return targetType;
    }

    public void setTargetType(String targetType) {
        this.targetType = targetType;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }
}
