package com.gardelix.adapter.utils;

/**
 * 出错时跳转的页面地址。
 */
public interface IErrorRedirectUrl {

    String getErrRedirectUrl();
}
