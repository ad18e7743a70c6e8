/*
 * Plain event payload that carries a single URL string.
 */
package com.taobao.sns.web.event;

/**
 * 请求弹红包信息event
 */
public class HongBaoRequestEvent {
    public String url;
}
