package com.taobao.message.message_open_api_adapter.weexcompat.interact;

/**
 * The navigation bar's methods under the older module name "msg-chat-navigation", for pages
 * written against it.
 */
public class CompatWXInteractHeaderModule extends WXInteractHeaderModule {
}
