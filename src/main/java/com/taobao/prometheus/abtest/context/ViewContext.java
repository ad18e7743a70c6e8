package com.taobao.prometheus.abtest.context;

/**
 * 实验策略的展示链路
 */
public class ViewContext extends Context {
}
