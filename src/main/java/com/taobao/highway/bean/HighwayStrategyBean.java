/*
 * Holds one event's parsed sending rules: validity flag, minimum gap, batch setting and a hit
 * ratio of ratio out of total.
 */
package com.taobao.highway.bean;

/**
 * 堡垒的策略bean
 */
public class HighwayStrategyBean {
    // 事件的名称
    public String keyName;

    public long id;

    /**
     * 0: 正常
     * 1：异常
     */
    public boolean isInvalid = true;

    /**
     * 最小的发送间隔
     */
    public float minGap = 5.0F;

    /**
     * 批量的标记位，决定batchValue的含义
     */
    public int batchType = 1;

    /**
     * 批量的值
     */
    public int batchValue = 20;


    /**
     * 命中概率分子
     */
    public int ratio = 0;

    /**
     * 命中概率分母
     */
    public int total = 100;

    /**
     * Field defaults last only where the parser sets nothing, as ratio 0 of 100.
     */
    public HighwayStrategyBean() {

    }


}
