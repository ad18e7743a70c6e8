package com.taobao.alimama.cpm;

/**
 * One pull-to-refresh of the slot set; the pull limiter keeps the time of the last few.
 */
public class PullToRefresh {
    public long pullTime;
}
