/*
 * Holds the token string parsed from the token answer.
 */
package com.taobao.wswitch.model;

/**
 * 配置中心下发的同步令牌，配置同步请求需携带
 */
public class ConfigToken {

    public String token;
}
