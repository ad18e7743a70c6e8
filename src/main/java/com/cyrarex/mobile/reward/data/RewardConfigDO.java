/*
 * Plain holder for a reward prompt's settings. The prompt text and both button labels are public
 * fields. A tip count and three string maps are private and go through their getters and setters.
 */
package com.cyrarex.mobile.reward.data;

import java.util.Map;

/**
 * 激励提示的配置
 */
public class RewardConfigDO {

    public String content;
    public String leftBtn;
    public String rightBtn;
    private int tipTotalTimes;
    private Map<String, String> whiteList;
    private Map<Integer, String> exp;
    private Map<Integer, String> score;

    public int getTipTotalTimes() {
        return tipTotalTimes;
    }

    public void setTipTotalTimes(int tipTotalTimes) {
        this.tipTotalTimes = tipTotalTimes;
    }
    public Map<String, String> getWhiteList() {
        return whiteList;
    }

    public void setWhiteList(Map<String, String> whiteList) {
        this.whiteList = whiteList;
    }
    /**
     * The getter hands back the stored map itself, so changes made through it show in this object.
     */
    public Map<Integer, String> getExp() {
        return exp;
    }

    public void setExp(Map<Integer, String> exp) {
        this.exp = exp;
    }
    public Map<Integer, String> getScore() {
        return score;
    }

    public void setScore(Map<Integer, String> score) {
        this.score = score;
    }
}
