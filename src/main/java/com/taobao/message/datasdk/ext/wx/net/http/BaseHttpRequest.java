package com.taobao.message.datasdk.ext.wx.net.http;

/**
 * Shared settings of the old IM channel's HTTP requests.
 */
public class BaseHttpRequest {

    /** User agent sent with every request; HttpChannelManager.initUserAgent sets it. */
    public static String sUserAgent = "";
}
