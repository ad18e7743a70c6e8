package com.alibaba.wxlib.thread.threadpool.monitor;

/**
 * 监控阈值 (ms): how long a task may wait, how long it may run, and how often a trace is dumped.
 */
public class MonitorConstants {
    public static long waitTime = 10000;
    public static long runTime = 8000;
    public static long dumpTraceTime = 60 * 60 * 1000;
}
