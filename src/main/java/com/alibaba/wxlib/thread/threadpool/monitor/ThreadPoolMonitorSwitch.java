package com.alibaba.wxlib.thread.threadpool.monitor;

/**
 * 监控开关: off until the app turns it on; userNick names the account whose logs are uploaded.
 */
public class ThreadPoolMonitorSwitch {
    public static volatile boolean sMonitorSwitch = false;
    public static volatile String userNick;
}
