/*
 * Plain holder for a reward response: score, exp and rank, each a CodeDO, plus counters and site
 * fields.
 */
package com.cyrarex.mobile.reward.data;

/**
 * 接口返回的激励信息：积分、经验、等级，以及签到天数、入驻站点
 */
public class RewardDO {

    public String apiName;
    public CodeDO score;
    public CodeDO exp;
    public CodeDO rank;
    public int daysCounter;
    public int isJoin;
    public int expFollowSite;
    public String siteId;
    public String siteName;
}
