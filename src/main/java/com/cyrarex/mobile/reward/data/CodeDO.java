/*
 * Plain holder for one reward result: a return code, a value and level-progress fields.
 */
package com.cyrarex.mobile.reward.data;

/**
 * 激励结果的一项：返回码与数值（积分、经验、等级）
 */
public class CodeDO {

    public int code;
    public String value;
    /** 等级项：当前经验与升级所需经验 */
    public int exp;
    public int nextExp;
    /** 等级项：1 表示这次升级了 */
    public int changed;
}
