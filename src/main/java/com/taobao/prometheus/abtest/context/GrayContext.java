package com.taobao.prometheus.abtest.context;

/**
 * 灰度功能的接入链路
 */
public class GrayContext extends Context {
}
