package com.taobao.prometheus.abtest.context;

/**
 * 实验策略的接入链路
 */
public class DataContext extends Context {
}
