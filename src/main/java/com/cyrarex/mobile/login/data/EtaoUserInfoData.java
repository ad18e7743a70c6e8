/*
 * Holds a user's level as a numeric id and a display title; levelId is an int, so it reads 0 until
 * it is set.
 */
package com.cyrarex.mobile.login.data;

/**
 * 用户等级信息
 */
public class EtaoUserInfoData {

    private int levelId;
    private String levelTitle;

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }
    public String getLevelTitle() {
        return levelTitle;
    }

    public void setLevelTitle(String levelTitle) {
        this.levelTitle = levelTitle;
    }
}
