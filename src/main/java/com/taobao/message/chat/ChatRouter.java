/*
 * Holds route URL strings for chat navigation; ROUTE_URL_FORWARD has the same value as
 * ChatConstant.NAVForwardingSendActivity.
 */
package com.taobao.message.chat;

/**
 * Describe:路由扩展表
 */

final public class ChatRouter {
    @Deprecated
    public static final String NAV_URL_AMP_CHAT_ACTIVITY = "http://tb.cn/n/im/chat";
    public static final String ROUTE_URL_FORWARD = "http://m.taobao.com/go/forwardingSend.htm";

    public static final String ROUTE_URL_DYNAMIC_CHAT = "http://tb.cn/n/im/dynamic/chat.html";

}
