package com.taobao.message.datasdk.ext.wx.utils;

/**
 * Server addresses of the old IM channel; HttpChannelManager.initDomain sets them per
 * environment. They start at the online addresses.
 */
public class BizUrl {

    public static String splitFlowUrlV2 = "https://dispatch.chatsvc.example/dispatch?";
    public static String tcpAllotUrl = "allot.im.chatsvc.example";
    public static String chunkUploadUrl = "https://interface.im.chatsvc.example/ul";
    public static String tribeMediaUrl = "https://interface.im.chatsvc.example/";
}
